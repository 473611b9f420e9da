/*
 * Supplies creation extras for a view model from a lazily resolved store owner, in the function
 * form a view-model lazy can call. Every mode branch does the same work: it resolves the owner on
 * invoke and returns that owner's default extras, or the empty extras when the owner has no
 * default factory.
 */
package app.ui.dialog

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasSupplier(private val ownerLazy: Lazy<ViewModelStoreOwner>, private val mode: Int) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return when (mode) {
            0 /* NotifPermissionDialog */ -> {
                // Reading the lazy value here, not in the constructor, defers resolving the owner
                // until extras are actually requested.
                val owner = ownerLazy.value
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    // An owner without a default factory has no default extras, so the empty set
                    // lets creation go on instead of failing.
                    CreationExtras.Empty
                }
            }
            1 /* SystemThemeDialog */ -> {
                val owner = ownerLazy.value
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            }
            2 -> {
                val owner = ownerLazy.value
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            }
            3 -> {
                val owner = ownerLazy.value
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            }
            else -> {
                val owner = ownerLazy.value
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            }
        }
    }
}
