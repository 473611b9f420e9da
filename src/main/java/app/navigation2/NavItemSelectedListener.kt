/*
 * Swaps which tab's navigation host is shown when a bottom navigation item is tapped, and keeps
 * state shared with the other navigation classes current. The tag holder, the first-tab flag and
 * the controller LiveData are passed in as mutable holders, so every write here is seen by whoever
 * holds the same objects, such as the back stack listener.
 */
package app.navigation2

import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

class NavItemSelectedListener(
    val footerItemClickHandler: Function1<MenuItem, Unit>,
    val fragmentManager: FragmentManager,
    val fragmentTags: android.util.SparseArray<String>,
    val selectedTagRef: kotlin.jvm.internal.Ref.ObjectRef<String>,
    val firstFragmentTag: String?,
    val isOnFirstFragment: kotlin.jvm.internal.Ref.BooleanRef,
    val navController: MutableLiveData<NavController>
) : BottomNavigationView.OnNavigationItemSelectedListener {

    // Shows the tapped tab's host: the first tab stays at the bottom of the back stack, any other
    // tab is attached above it, so back from another tab returns to the first one.
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The footer handler runs before any check, so it fires even when the selection is then
        // refused.
        footerItemClickHandler(item)
        // Committing after state is saved would throw, so false keeps the previous item selected.
        if (fragmentManager.isStateSaved) return false
        val newlySelectedItemTag = fragmentTags.get(item.itemId)
        if (selectedTagRef.element == newlySelectedItemTag) return false
        // Pops the switch entries recorded under the first tab's tag, leaving the first tab's host
        // as the base before the new switch.
        fragmentManager.popBackStack(firstFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val selectedFragment = fragmentManager.findFragmentByTag(newlySelectedItemTag) as NavHostFragment
        if (firstFragmentTag != newlySelectedItemTag) {
            fragmentManager.beginTransaction()
                .attach(selectedFragment)
                .setPrimaryNavigationFragment(selectedFragment)
                .apply {
                    for (i in 0 until fragmentTags.size()) {
                        if (fragmentTags.valueAt(i) != newlySelectedItemTag)
                            detach(fragmentManager.findFragmentByTag(firstFragmentTag)!!)
                    }
                }
                .addToBackStack(firstFragmentTag)
                .setReorderingAllowed(true)
                .commit()
        }
        selectedTagRef.element = newlySelectedItemTag
        isOnFirstFragment.element = newlySelectedItemTag == firstFragmentTag
        // Publishing the new controller lets LiveData observers follow the selected tab.
        navController.value = selectedFragment.navController
        return true
    }
}
