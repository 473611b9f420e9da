/*
 * Supplies the host activity's default view-model creation extras when invoked; every mode gives
 * the same result, and invoking it while the fragment has no activity throws.
 */
package app.ui.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasSupplier(private val fragment: Fragment, private val mode: Int) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return when (mode) {
            0 /* StillListeningDialog */ -> fragment.requireActivity().defaultViewModelCreationExtras
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
}
