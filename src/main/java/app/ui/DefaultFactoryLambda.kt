/*
 * Picks the ViewModel factory for a lazily resolved owner: the owner's own default factory when it
 * has one, otherwise the fragment's default factory.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class DefaultFactoryLambda(
    val fragment: Fragment, val owner: Lazy<ViewModelStoreOwner>, val index: Int,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke() = ((owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        ?: fragment.defaultViewModelProviderFactory)
}
