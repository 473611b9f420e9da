package app.navigation2

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Each graph's host fragment is tagged "bottomNavigation#index". The returned LiveData holds the
 * controller of the selected graph.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    @IdRes containerId: Int,
    intent: Intent,
    @IdRes reselectContainerId: Int,
    functionForExternalReClickDetection: Function0<Unit>,
    functionForItemClickInFooter: Function1<MenuItem, Unit>
): MutableLiveData<NavController> {

    // Map of tags
    val fragmentTags = android.util.SparseArray<String>()

    // First create a NavHostFragment for each NavGraph ID
    val navController = MutableLiveData<NavController>()

    val firstFragmentGraphId = kotlin.jvm.internal.Ref.IntRef()

    // Tags come from list positions, so navGraphIds must keep the same order when this is called
    // again. Otherwise an existing fragment found by tag would hold a different graph.
    navGraphIds.forEachIndexed { index, navGraphId ->
        val fragmentTag = "bottomNavigation#$index"
        // Find or create the Navigation host fragment
        val navHostFragment = findOrCreateNavHostFragment(
            fragmentManager,
            fragmentTag,
            navGraphId,
            containerId
        )
        // Obtain its id
        val graphId = navHostFragment.navController.graph.id

        // The first graph is the primary tab that BackStackChangedListener falls back to.
        if (index == 0) {
            firstFragmentGraphId.element = graphId
        }

        // Save to the map
        fragmentTags.put(graphId, fragmentTag)

        // Commit a transaction that depends on whether it's the selected item.
        if (selectedItemId == graphId) {
            // Update livedata with the selected graph
            navController.value = navHostFragment.navController

            val isOnFirstFragment = index == 0

            val transaction = fragmentManager.beginTransaction()
            transaction.attach(navHostFragment)

            if (isOnFirstFragment) {
                transaction.setPrimaryNavigationFragment(navHostFragment)
            }
            transaction.commitNow()
        } else {
            val transaction = fragmentManager.beginTransaction()
            transaction.detach(navHostFragment)
            transaction.commitNow()
        }
    }

    // Setup item selection.
    val selectedTagRef = kotlin.jvm.internal.Ref.ObjectRef<String>()
    // If selectedItemId matches no graph id, this is null.
    selectedTagRef.element = fragmentTags.get(selectedItemId)
    val firstFragmentTag = fragmentTags.get(firstFragmentGraphId.element)

    val isOnFirstFragment = kotlin.jvm.internal.Ref.BooleanRef()
    // With an empty navGraphIds both tags are null, so this is true.
    isOnFirstFragment.element = selectedTagRef.element == firstFragmentTag

    setOnNavigationItemSelectedListener(NavItemSelectedListener(functionForItemClickInFooter, fragmentManager, fragmentTags, selectedTagRef, firstFragmentTag, isOnFirstFragment, navController))


    setOnNavigationItemReselectedListener(
        // Respond to navigation item re-selection: the tab goes back to its start screen
        BottomNavigationView.OnNavigationItemReselectedListener { item ->
            val selectedFragment = fragmentManager.findFragmentByTag(fragmentTags.get(item.itemId)) as NavHostFragment
            val controller = selectedFragment.navController
            controller.popBackStack(controller.graph.startDestination, false)
            if (item.itemId == reselectContainerId) functionForExternalReClickDetection()
        }
    )

    // Handle deep link
    navGraphIds.forEachIndexed { index, navGraphId ->
        val fragmentTag = "bottomNavigation#$index"
        // Find or create the Navigation host fragment
        val navHostFragment = findOrCreateNavHostFragment(
            fragmentManager,
            fragmentTag,
            navGraphId,
            containerId
        )
        // Handle Intent
        if (navHostFragment.navController.handleDeepLink(intent)
            &&
            selectedItemId !=
            navHostFragment.navController.graph.id
        ) {
            // If several graphs accept the intent, the last one in the list wins.
            selectedItemId = navHostFragment.navController.graph.id
        }
    }

    // Make sure to handle it when we're popping back to other screens
    val backStackChangedListener = BackStackChangedListener(isOnFirstFragment, fragmentManager, firstFragmentTag, this, firstFragmentGraphId, navController)
    fragmentManager.addOnBackStackChangedListener(backStackChangedListener)

    return navController
}

/**
 * An existing fragment under the tag is returned as is, whatever navGraphId it was built with.
 */
fun findOrCreateNavHostFragment(
    fragmentManager: FragmentManager,
    fragmentTag: String,
    navGraphId: Int,
    containerId: Int
): NavHostFragment {
    // First, check if one exists
    val existingFragment = fragmentManager.findFragmentByTag(fragmentTag) as NavHostFragment?
    if (existingFragment != null) {
        return existingFragment
    }

    // Otherwise create a new NavHostFragment for the graph
    val bundle: Bundle?
    if (navGraphId != 0) {
        bundle = Bundle()
        bundle.putInt("android-support-nav:fragment:graphId", navGraphId)
    } else {
        bundle = null
    }
    val navHostFragment = NavHostFragment()
    if (bundle != null) {
        navHostFragment.setArguments(bundle)
    }

    // Add the NavHostFragment to the container and commit right away
    val transaction = fragmentManager.beginTransaction()
    transaction.add(containerId, navHostFragment, fragmentTag)
    transaction.commitNow()
    return navHostFragment
}
