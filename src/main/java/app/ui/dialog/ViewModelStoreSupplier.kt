package app.ui.dialog

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Returns the store of the lazily resolved owner, the same for every mode value, including unknown
 * ones.
 */
class ViewModelStoreSupplier(private val viewModelLazy: Lazy<ViewModelStoreOwner>, private val mode: Int) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return when (mode) {
            0 /* NotifPermissionDialog */ -> viewModelLazy.value.viewModelStore
            1 /* SystemThemeDialog */ -> viewModelLazy.value.viewModelStore
            2 -> viewModelLazy.value.viewModelStore
            3 -> viewModelLazy.value.viewModelStore
            else -> viewModelLazy.value.viewModelStore
        }
    }
}
