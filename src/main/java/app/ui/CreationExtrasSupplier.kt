/*
 * Returns the hosting activity's default CreationExtras, whatever kind is. requireActivity throws
 * IllegalStateException if the fragment is detached.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasSupplier(
    private val fragment: Fragment,
    private val kind: Int
) : Function0<Any> {
    private fun getCreationExtras(): CreationExtras {
        val activity = fragment.requireActivity()
        return activity.defaultViewModelCreationExtras
    }

    override fun invoke(): Any = getCreationExtras()
}
