/*
 * Supplies creation extras from a lazily resolved owner, falling back to CreationExtras.Empty when
 * the owner has no default factory.
 */
package app.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasLambda(val owner: Lazy<ViewModelStoreOwner>, val index: Int) : Function0<CreationExtras> {
    override fun invoke() = (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
}
