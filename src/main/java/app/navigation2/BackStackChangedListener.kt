package app.navigation2

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import com.google.android.material.bottomnavigation.BottomNavigationView

class BackStackChangedListener(
    val isOnFirstFragment: kotlin.jvm.internal.Ref.BooleanRef,
    val fragmentManager: FragmentManager,
    val firstFragmentTag: String?,
    val bottomNavigationView: BottomNavigationView,
    val firstFragmentGraphId: kotlin.jvm.internal.Ref.IntRef,
    val selectedNavController: MutableLiveData<NavController>
) : FragmentManager.OnBackStackChangedListener {
    /**
     * Runs on every back stack change. isOnFirstFragment is the same ref the item-selected
     * listener holds.
     */
    override fun onBackStackChanged() {
        // Select the first item again when its fragment is no longer on the back stack
        if (!isOnFirstFragment.element) {
            var firstFragmentMatchesPrimary = false

            val size = fragmentManager.backStackEntryCount

            for (i in 0 until size) {
                val backstackEntry = fragmentManager.getBackStackEntryAt(i)

                // Entries are matched by the tag each host fragment was added under.
                if (backstackEntry.name == firstFragmentTag) {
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
        val navController = selectedNavController.value
        // With no current destination the controller is sent to its graph's own id.
        if (navController != null && navController.currentDestination == null) {
            navController.navigate(navController.graph.id, null, null)
        }
    }
}
