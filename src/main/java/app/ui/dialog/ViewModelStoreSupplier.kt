/*
 * Supplies the store of a lazily resolved owner to a view-model lazy; every mode returns that
 * owner's store, so the view model lives as long as that store.
 */
package app.ui.dialog

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreSupplier(private val ownerLazy: Lazy<ViewModelStoreOwner>, private val mode: Int) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return when (mode) {
            0 /* NotifPermissionDialog */ -> ownerLazy.value.viewModelStore
            1 /* SystemThemeDialog */ -> ownerLazy.value.viewModelStore
            2 -> ownerLazy.value.viewModelStore
            3 -> ownerLazy.value.viewModelStore
            else -> ownerLazy.value.viewModelStore
        }
    }
}
