package app.navigation2

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.IdRes
import androidx.fragment.app.a_2
import androidx.fragment.app.e1_2
import androidx.fragment.app.w0_2
import androidx.lifecycle.g0_2
import com.applovin.impl.lv
import com.google.android.material.bottomnavigation.BottomNavigationView
import l1.x_2
import q1.m_2

/**
 * Each graph's host fragment is tagged "bottomNavigation#index". The returned g0_2 holds the
 * controller of the selected graph.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>,
    fragmentManager: w0_2,
    @IdRes containerId: Int,
    intent: Intent,
    @IdRes reselectContainerId: Int,
    functionForExternalReClickDetection: Function0<Unit>,
    functionForItemClickInFooter: Function1<MenuItem, Unit>
): g0_2<x_2> {

    // Map of tags
    val fragmentTags = android.util.SparseArray<String>()

    // First create a NavHostFragment for each NavGraph ID
    val navController = g0_2<x_2>()

    var firstFragmentGraphId = kotlin.jvm.internal.Ref.IntRef()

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
        val graphId = navHostFragment.m().j().j

        // The first graph is the primary tab that BackStackChangedListener falls back to.
        if (index == 0) {
            firstFragmentGraphId.element = graphId
        }

        // Save to the map
        fragmentTags.put(graphId, fragmentTag)

        // Commit a transaction that depends on whether it's the selected item.
        if (selectedItemId == graphId) {
            // Update livedata with the selected graph
            navController.k(navHostFragment.m())

            val isOnFirstFragment = index == 0

            val transaction = a_2(fragmentManager)
            transaction.b(e1_2(navHostFragment, 7))

            if (isOnFirstFragment) {
                transaction.i(navHostFragment)
            }
            if (transaction.g) {
                throw IllegalStateException("This transaction is already being added to the back stack")
            }
            transaction.h = false
            transaction.q.y(transaction, false)
        } else {
            val transaction = a_2(fragmentManager)
            transaction.g(navHostFragment)
            if (transaction.g) {
                throw IllegalStateException("This transaction is already being added to the back stack")
            }
            transaction.h = false
            transaction.q.y(transaction, false)
        }
    }

    // Setup item selection.
    var selectedTagRef = kotlin.jvm.internal.Ref.ObjectRef<String>()
    // If selectedItemId matches no graph id, this is null.
    selectedTagRef.element = fragmentTags.get(selectedItemId)
    val firstFragmentTag = fragmentTags.get(firstFragmentGraphId.element)

    var isOnFirstFragment = kotlin.jvm.internal.Ref.BooleanRef()
    // With an empty navGraphIds both tags are null, so this is true.
    isOnFirstFragment.element = selectedTagRef.element == firstFragmentTag

    setOnNavigationItemSelectedListener(NavItemSelectedListener(functionForItemClickInFooter, fragmentManager, fragmentTags, selectedTagRef, firstFragmentTag, isOnFirstFragment, navController))


    setOnNavigationItemReselectedListener(
        // Respond to navigation item re-selection
        lv(fragmentTags, fragmentManager, reselectContainerId, functionForExternalReClickDetection)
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
        if (navHostFragment.m().m(intent)
            &&
            selectedItemId !=
            navHostFragment.m().j().j
        ) {
            // If several graphs accept the intent, the last one in the list wins.
            selectedItemId = navHostFragment.m().j().j
        }
    }

    // Make sure to handle it when we're popping back to other screens
    val backStackChangedListener = BackStackChangedListener(isOnFirstFragment, fragmentManager, firstFragmentTag, this, firstFragmentGraphId, navController)
    // The listener list is created lazily, so it may still be null here.
    if (fragmentManager.m == null) {
        fragmentManager.m = ArrayList()
    }
    fragmentManager.m.add(backStackChangedListener)

    return navController
}

/**
 * An existing fragment under the tag is returned as is, whatever navGraphId it was built with.
 */
fun findOrCreateNavHostFragment(
    fragmentManager: w0_2,
    fragmentTag: String,
    navGraphId: Int,
    containerId: Int
): m_2 {
    // First, check if one exists
    val existingFragment = fragmentManager.C(fragmentTag) as m_2?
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
    val navHostFragment = m_2()
    if (bundle != null) {
        navHostFragment.setArguments(bundle)
    }

    // Add the NavHostFragment to the container and commit right away
    val transaction = a_2(fragmentManager)
    transaction.d(containerId, navHostFragment, fragmentTag, 1)
    if (transaction.g) {
        throw IllegalStateException("This transaction is already being added to the back stack")
    }
    transaction.h = false
    transaction.q.y(transaction, false)
    return navHostFragment
}
