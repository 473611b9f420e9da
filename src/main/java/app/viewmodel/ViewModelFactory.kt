/*
 * Creates a view model chosen by the integer given at construction, not by the requested class: 0
 * and 1 map to fixed models and any other value to SettingsViewModel.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import list.ListViewModel
import settings.SettingsViewModel

@Suppress("UNCHECKED_CAST")
class ViewModelFactory(@JvmField val type: Int): ViewModelProvider.Factory {
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        return when (type) {
            0 -> HolderViewModel() as T
            1 -> ListViewModel() as T
            else -> SettingsViewModel() as T
        }
    }
}
