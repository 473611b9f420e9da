/*
 * Drives the whole ringtones app in Robolectric from `MainActivity`'s launch, loading the
 * catalogue from a local feed server that starts once per class. Helpers chain: `start` launches
 * and taps continue, `home` waits for the home screen, `tab` walks two nested nav hosts to the
 * selected tab's screen, and `list` waits until a `RecyclerView` there has rows. Background work
 * from Volley and Room is awaited by pumping the main looper in `waitFor`, with a 60 s limit.
 * Tests change global state (the "feed.server" property, Remote Config defaults, purchases), and
 * the offline and bad-feed tests restore the property before the reload.
 */
package com.landetor.ringtones.ui.fragments

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.injection.AppComponent
import bindings.FragmentSearchBinding
import dagger.hilt.EntryPoints
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.runBlocking
import purchases.PurchaseEntity
import t3.AppDependencies
import com.bestringtonesapps.smsringtones.R
import com.landetor.classes.MainActivity
import com.landetor.classes.PlayBilling
import com.landetor.classes.bindMusicService
import com.landetor.classes.observers
import com.landetor.classes.ui.fragment.EntryActivityFragment
import com.landetor.classes.startFeedServer
import com.sun.net.httpserver.HttpServer
import h4.EventViewModel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** The ringtones catalogue from the app's start, against the stand-in feed server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class RingtonesCatalogueTest {
    /**
     * `idleFor` also advances the looper clock by `seconds`, so delayed tasks due within that span
     * run. With 0 it runs only tasks already due.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Runs the main looper until [done] holds (Volley and Room answer from their own threads). */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60000
        // Each pass runs due main-thread work, then sleeps 10 ms so other threads can deliver. The
        // final `assertTrue` fails the test if the deadline passed first.
        while (!done() && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(10) }
        assertTrue(done())
    }

    /** MainActivity past the splash: the ringtones graph opens. */
    private fun start(): MainActivity {
        // The music service binding is set up before the activity is built.
        bindMusicService()
        // `continueClicked` is static, so a value left by an earlier test is cleared before the
        // next launch.
        EventViewModel.continueClicked.value = null
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Advances six seconds of looper time so the delayed launch work runs before the continue
        // button is looked up.
        idle(6)
        (host(main).childFragmentManager.primaryNavigationFragment as EntryActivityFragment).viewBinding.continueButton.performClick()
        idle()
        return main
    }

    /**
     * The activity's `NavHostFragment`. Its `primaryNavigationFragment` is the current top-level
     * destination.
     */
    private fun host(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
    private fun screen(main: MainActivity): Fragment? = host(main).childFragmentManager.primaryNavigationFragment

    /** The home once the catalogue is loaded. */
    private fun home(): HomeRingtonesFragment {
        val main = start()
        // The catalogue is fetched off the main thread, so the home screen appears only after
        // loading.
        waitFor { screen(main) is HomeRingtonesFragment }
        return screen(main) as HomeRingtonesFragment
    }

    /** The screen that the selected tab shows. */
    private fun tab(home: HomeRingtonesFragment): Fragment {
        idle()
        // The home holds its own nav host, whose current destination is the tab's screen. Both
        // levels are read fresh on each call.
        return home.childFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
    }

    /** The list [id] of the selected tab's screen, once it shows rows. */
    private fun list(home: HomeRingtonesFragment, id: Int): RecyclerView {
        // `tab(home)` is re-read on every check, because the tab's screen can be replaced while
        // the list loads.
        waitFor { (tab(home).view?.findViewById<RecyclerView>(id)?.childCount ?: 0) > 0 }
        return tab(home).requireView().findViewById(id)!!
    }

    /**
     * Hilt's `EntryPoints` gives the app's dependency graph, cast to `AppComponent` for the
     * repositories the tests reach into.
     */
    private fun component() = EntryPoints.get(RuntimeEnvironment.getApplication(), AppDependencies::class.java) as AppComponent

    /** A test's own purchase: the purchases table gets its row. */
    private fun buy() = runBlocking { component().purchasesRepository.get().savePurchase(PurchaseEntity("mr_buy_full_version", 1L, 1)) }

    /**
     * Collects the text of view `id` from each attached row. Rows without that view, such as ad
     * rows, are skipped by `mapNotNull`.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    @Test
    fun loadingOpensHome() {
        val main = start()
        waitFor { screen(main) is HomeRingtonesFragment }
        assertTrue(screen(main) is HomeRingtonesFragment)
    }

    @Test
    fun offlineShowsNoInternetAndLoadsWhenTheConnectionReturns() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // With no active network info, the app sees no connection at launch.
        shadowOf(cm).setActiveNetworkInfo(null)
        // Points the feed at a port where the download fails, so nothing loads while offline.
        System.setProperty("feed.server", "http://127.0.0.1:1")
        val main = start()
        // `noInternetDialog` is the activity's own dialog, and it is null until first shown.
        waitFor { main.noInternetDialog?.isShowing == true }
        assertTrue(main.noInternetDialog!!.isShowing)

        // The property is restored before the connection comes back, so the reload reaches the
        // real feed.
        System.setProperty("feed.server", "http://127.0.0.1:${server.address.port}")
        val caps = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(12); shadowOf(it).addCapability(16) }
        // Sends the new capabilities to every registered network callback, as a returning
        // connection would. The app must reload from that callback.
        shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(ShadowNetwork.newInstance(1), caps) }
        waitFor { screen(main) is HomeRingtonesFragment }
        assertTrue(screen(main) is HomeRingtonesFragment)
    }

    @Test
    fun badFeedShowsTheErrorDialogWhoseRetryLoads() {
        // The failing download makes the error dialog appear.
        System.setProperty("feed.server", "http://127.0.0.1:1")
        val main = start()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The property is set back before the retry button is clicked, so the retry loads from the
        // server.
        System.setProperty("feed.server", "http://127.0.0.1:${server.address.port}")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { screen(main) is HomeRingtonesFragment }
        assertTrue(screen(main) is HomeRingtonesFragment)
    }

    @Test
    fun categoriesShowTheirNamesAndLocks() {
        val list = list(home(), R.id.recyclerCategories)
        // The ad row has no `titleText`, so only the four category names are collected.
        assertEquals(listOf("Pop", "Classical", "Nature", "Premium Hits"), list.texts(R.id.titleText))
        // The list's native ad row (before the fourth category) has no lock.
        fun locks() = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<View>(R.id.lockIcon)?.visibility }
        // The ad row has no `lockIcon` and is dropped, leaving one value per category: the last
        // two are locked.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE), locks())
        buy()
        // The purchase row reaches the list through an observed source, so the locks disappear
        // some time after `buy()`.
        waitFor { View.VISIBLE !in locks() }
        assertEquals(List(4) { View.GONE }, locks())
    }

    @Test
    fun bottomAdShowsTheNativeAdTheConfigPrefersAndGoesOnceTheUserIsPremium() {
        val bottom = component().adsConfigRepository().adsKeys.adsOnBottomScreen
        // Rewrites the bottom-ad key's default JSON to set `"nativeFirst":true`, before `home()`
        // launches the app.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(bottom.key to bottom.defaultValue.toString().replace("\"nativeFirst\":false", "\"nativeFirst\":true")))
        val slot = home().viewBinding.fixedBottomWrapper
        // The ad view is added to the slot once loaded, so the headline is awaited.
        waitFor { slot.findViewById<TextView>(R.id.appinstall_headline) != null }
        assertEquals("Plain ad", slot.findViewById<TextView>(R.id.appinstall_headline)!!.text.toString())
        buy()
        // Once the purchase is stored, the ad is removed and the slot is left with no children.
        waitFor { slot.childCount == 0 }
        assertEquals(0, slot.childCount)
    }

    @Test
    fun categoryListShowsItsNativeAdRowWhereTheConfigPlacesIt() {
        val list = list(home(), R.id.recyclerCategories)
        // The native ad row is expected as the fourth child, between the third and fourth
        // categories.
        waitFor { list.getChildAt(3)?.findViewById<TextView>(R.id.appinstall_headline) != null }
        assertEquals("Plain ad", list.getChildAt(3).findViewById<TextView>(R.id.appinstall_headline)!!.text.toString())
        // The ad row neither replaces nor drops a category title.
        assertEquals(listOf("Pop", "Classical", "Nature", "Premium Hits"), list.texts(R.id.titleText))
    }

    @Test
    fun categoryListsItsRingtonesAndATapOpensOne() {
        val home = home()
        // Tapping the first category opens its ringtone list in the same tab.
        list(home, R.id.recyclerCategories).getChildAt(0).performClick()
        val list = list(home, R.id.ringtones_list)
        assertEquals(listOf("Bright Morning", "Dance Beat", "City Lights"), list.texts(R.id.titleText))
        // Each row shows its own ringtone's length.
        assertEquals(listOf("00:02", "00:03", "00:02"), list.texts(R.id.durationText))
        list.getChildAt(1).performClick()
        // A ringtone opens in the tab's nav host, replacing the list.
        assertTrue(tab(home) is SingleRingtoneFragment)
    }

    @Test
    fun backToTheCategoriesAndFavoritesObservesAsBefore() {
        val home = home()
        val main = home.requireActivity() as MainActivity
        main.onBackPressed() // the first Back closes the section tutorial
        val categories = tab(home) as CategoryFragment
        // Whatever `observers` reports for `categoriesState` before the round trip must match
        // after it. Coming back must not leave the screen observed more times than before.
        val before = observers(categories.viewModel.categoriesState)
        list(home, R.id.recyclerCategories).getChildAt(0).performClick()
        // The heart of the second ringtone marks it as a favorite, so the favorites tab below has
        // exactly one row.
        list(home, R.id.ringtones_list).getChildAt(1).findViewById<View>(R.id.secondaryIcon)!!.performClick()
        main.onBackPressed()
        list(home, R.id.recyclerCategories)
        assertEquals(before, observers(categories.viewModel.categoriesState))

        home.viewBinding.bottomNavigation.selectedItemId = R.id.favorites_fragments_nav_graph
        val favorites = tab(home) as FavoritesFragment
        // Favorites come from Room off the main thread, so the single row is awaited.
        waitFor { favorites.viewBinding.content.recyclerView.childCount == 1 }
        val observing = observers(favorites.viewModel.itemAction)
        favorites.viewBinding.content.recyclerView.getChildAt(0).performClick()
        waitFor { tab(home) is SingleRingtoneFragment }
        main.onBackPressed()
        waitFor { tab(home) is FavoritesFragment && favorites.view != null }
        // Returning from the ringtone must leave `itemAction` with the same observers as before.
        assertEquals(observing, observers(favorites.viewModel.itemAction))
    }

    @Test
    fun favoritesShowTheEmptyStateThenTheMarkedRingtones() {
        val home = home()
        home.viewBinding.bottomNavigation.selectedItemId = R.id.favorites_fragments_nav_graph
        val favorites = tab(home) as FavoritesFragment
        // With no favorites yet, the empty state is shown.
        waitFor { favorites.viewBinding.emptyList.root.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, favorites.viewBinding.emptyList.root.visibility)

        home.viewBinding.bottomNavigation.selectedItemId = R.id.categories_nav_graph
        list(home, R.id.recyclerCategories).getChildAt(0).performClick()
        list(home, R.id.ringtones_list).getChildAt(1).findViewById<View>(R.id.secondaryIcon)!!.performClick()
        home.viewBinding.bottomNavigation.selectedItemId = R.id.favorites_fragments_nav_graph
        waitFor { favorites.viewBinding.content.recyclerView.childCount == 1 }
        // Only the ringtone marked here is listed, and the empty state is hidden.
        assertEquals(listOf("Dance Beat"), favorites.viewBinding.content.recyclerView.texts(R.id.titleText))
        assertEquals(View.GONE, favorites.viewBinding.emptyList.root.visibility)
        // the heart of a favorite removes it
        favorites.viewBinding.content.recyclerView.getChildAt(0).findViewById<View>(R.id.secondaryIcon)!!.performClick()
        waitFor { favorites.viewBinding.emptyList.root.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, favorites.viewBinding.emptyList.root.visibility)
    }

    @Test
    fun searchShowsItsStates() {
        val home = home()
        home.viewBinding.bottomNavigation.selectedItemId = R.id.search_nav_graph
        val binding = (tab(home) as SearchFragment).viewBinding as FragmentSearchBinding
        assertEquals(View.VISIBLE, binding.categoriesInclude.root.visibility)
        // The search screen's category list fills asynchronously, so the wait is for all four
        // entries.
        waitFor { binding.categoriesInclude.categoriesRecycler.childCount == 4 }
        assertEquals(4, binding.categoriesInclude.categoriesRecycler.childCount)

        // Sets the query without submitting, waits until the loading skeleton is hidden, then
        // advances one more second of looper time before the checks.
        fun type(text: String) { binding.searchView.setQuery(text, false); waitFor { binding.skeletonRv.visibility == View.GONE }; idle(1) }
        type("dance")
        assertEquals(View.VISIBLE, binding.searchResults.root.visibility)
        assertTrue(binding.searchResults.recyclerView.texts(R.id.titleText).contains("Dance Beat"))
        // A query with no match shows `emptyBackground2`.
        type("zzz")
        assertEquals(View.VISIBLE, binding.emptyBackground2.visibility)
        type("")
        // Clearing the query shows the empty-query state together with the categories again.
        assertEquals(View.VISIBLE, binding.emptyQueryState.root.visibility)
        assertEquals(View.VISIBLE, binding.categoriesInclude.root.visibility)
    }

    @Test
    fun goProOpensFromHomeAndItsCloseReturnsToCategories() {
        val home = home()
        home.viewBinding.goProButton.performClick()
        val goPro = (tab(home) as GoProFragment).viewBinding.goProContent
        // `isShown` also needs every ancestor to be visible, so this checks the go-pro screen is
        // really on screen.
        assertTrue(goPro.backButton.isShown && goPro.privacyButton.isShown)
        goPro.backButton.performClick()
        idle()
        // Closing go-pro selects the categories tab again, and the activity's menu button is
        // shown.
        assertEquals(R.id.categories_nav_graph, home.viewBinding.bottomNavigation.selectedItemId)
        assertTrue((home.requireActivity() as MainActivity).binding.appBarLayout.menuButton.isShown)
    }

    @Test
    fun goProSellsTheProductAtItsPriceOpensThePolicyPagesAndLeavesOncePremium() {
        // `PlayBilling` is given the price "EUR 1.99" and connected to the app's billing
        // repository before the app starts.
        val play = PlayBilling("EUR 1.99").apply { connect(component().billingRepository()) }
        val home = home()
        // The price must reach `skuInfo` before go-pro opens, so its label is bound with it.
        waitFor { component().billingRepository().skuInfo.price == "EUR 1.99" }
        home.viewBinding.goProButton.performClick()
        val content = (tab(home) as GoProFragment).viewBinding.goProContent
        assertEquals("EUR 1.99", content.durablePrice.text.toString())
        // Tapping the product starts a billing flow, which `play` records in `launched`.
        content.buyFullAppContainer.performClick()
        waitFor { play.launched.isNotEmpty() }
        assertEquals(listOf(play.product), play.launched.single().zzj()) // the SKU details the flow sells
        // Clears earlier starts, so each `nextStartedActivity` below is the page the button just
        // opened.
        shadowOf(home.requireActivity()).clearNextStartedActivities()
        content.privacyButton.performClick()
        assertEquals("https://vendor.example/privacy-policy-for-free-apps/", shadowOf(home.requireActivity()).nextStartedActivity.dataString)
        content.termsButton.performClick()
        assertEquals("https://vendor.example/terms-and-conditions-ringtones/", shadowOf(home.requireActivity()).nextStartedActivity.dataString)
        buy()
        // Once the purchase is stored, go-pro leaves by itself and the categories tab is selected.
        waitFor { home.viewBinding.bottomNavigation.selectedItemId == R.id.categories_nav_graph }
        assertEquals(R.id.categories_nav_graph, home.viewBinding.bottomNavigation.selectedItemId)
    }

    companion object {
        lateinit var server: HttpServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // One server for every test of the class. The "feed.server" property must point at its
            // port for loads to succeed.
            server = startFeedServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop(0)
    }
}
