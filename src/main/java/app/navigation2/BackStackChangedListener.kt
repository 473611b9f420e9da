package app.navigation2

import androidx.fragment.app.a_2
import androidx.fragment.app.s0_2
import androidx.fragment.app.w0_2
import androidx.lifecycle.g0_2
import com.google.android.material.bottomnavigation.BottomNavigationView
import l1.x_2

class BackStackChangedListener(
    val isOnFirstFragment: kotlin.jvm.internal.Ref.BooleanRef,
    val fragmentManager: w0_2,
    val firstFragmentTag: String?,
    val bottomNavigationView: BottomNavigationView,
    val firstFragmentGraphId: kotlin.jvm.internal.Ref.IntRef,
    val selectedNavController: g0_2<x_2>
) : s0_2 {
    /**
     * Runs on every back stack change. isOnFirstFragment is the same ref the item-selected
     * listener holds.
     */
    override fun c() {
        // Select the first item again when its fragment is no longer on the back stack
        if (!isOnFirstFragment.element) {
            var firstFragmentMatchesPrimary = false

            // A null back stack list counts as empty, so the first item is reselected.
            val size = fragmentManager.d?.size ?: 0

            for (i in 0 until size) {
                val backstackEntry = fragmentManager.d.get(i) as a_2

                // Entries are matched by the tag each host fragment was added under.
                if (backstackEntry.i == firstFragmentTag) {
                    firstFragmentMatchesPrimary = true
                    break
                }
            }

            if (!firstFragmentMatchesPrimary) {
                // Navigate to primary tab
                bottomNavigationView.selectedItemId = firstFragmentGraphId.element
            }
        }

        // Reset the graph if the current destination is not valid.
        val navController = selectedNavController.d()
        // A null from h() is treated as having no current destination. The controller is then sent
        // to its graph's own id, j.
        if (navController != null && navController.h() == null) {
            navController.o(navController.j().j, null, null)
        }
    }
}
