/*
 * Picks the view-model factory for a lazily resolved store owner, falling back to the given
 * fragment's default factory. All mode branches do the same: the owner is resolved on invoke, its
 * default factory is used if it has one, and otherwise the fragment's is used. When the owner is
 * the fragment itself, as both dialogs pass it, the result is that fragment's own default factory.
 */
package app.ui.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactorySupplier(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
    private val mode: Int
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return when (mode) {
            0 /* NotifPermissionDialog */ -> {
                // Resolving the owner here defers it until the view-model lazy first asks for a
                // factory.
                val owner = ownerLazy.value
                if (owner is HasDefaultViewModelProviderFactory) {
                    // The elvis operator keeps a factory in hand even if the owner's default
                    // factory comes back null, since the return type is non-null.
                    owner.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
                } else {
                    fragment.defaultViewModelProviderFactory
                }
            }
            1 /* SystemThemeDialog */ -> {
                val owner = ownerLazy.value
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
                } else {
                    fragment.defaultViewModelProviderFactory
                }
            }
            2 -> {
                val owner = ownerLazy.value
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
                } else {
                    fragment.defaultViewModelProviderFactory
                }
            }
            3 -> {
                val owner = ownerLazy.value
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
                } else {
                    fragment.defaultViewModelProviderFactory
                }
            }
            else -> {
                val owner = ownerLazy.value
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
                } else {
                    fragment.defaultViewModelProviderFactory
                }
            }
        }
    }
}
