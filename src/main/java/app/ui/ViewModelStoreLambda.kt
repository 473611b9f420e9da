/*
 * Resolves the lazy owner on first invocation and returns that owner's ViewModelStore.
 */
package app.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreLambda(val owner: Lazy<ViewModelStoreOwner>, val index: Int) : Function0<ViewModelStore> {
    override fun invoke() = owner.value.viewModelStore
}
