/*
 * Returns, based on kind, one of three things: the hosting activity's ViewModelStore, its default
 * ViewModelProvider.Factory, or the fragment itself. Kinds outside 0 to 27 fall back to the store.
 * Both getters call requireActivity, so they throw if the fragment is not attached.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

class ActivityViewModelSupplier(
    private val fragment: Fragment,
    private val kind: Int
) : Function0<Any> {
    private fun getViewModelFactory(): ViewModelProvider.Factory {
        val activity = fragment.requireActivity()
        return activity.defaultViewModelProviderFactory
    }

    private fun getViewModelStore(): ViewModelStore {
        val activity = fragment.requireActivity()
        return activity.viewModelStore
    }

    override fun invoke(): Any = when (kind) {
        0, 3, 6, 9, 12, 15, 18, 22, 25 -> getViewModelStore()
        1, 4, 7, 10, 13, 16, 19, 23, 26 -> getViewModelFactory()
        2, 5, 8, 11, 14, 17, 20, 21, 24, 27 -> fragment
        else -> getViewModelStore()
    }
}
