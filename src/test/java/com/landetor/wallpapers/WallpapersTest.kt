/*
 * Checks the wallpapers catalogue as a user reaches it under Robolectric. It covers the categories
 * in the app's language, a category's list, favourites, search, banner and native ads, and the Go
 * Pro purchase flow. A test may first change remote config defaults or billing. start then stores
 * the wallpapers module and a language in preferences, launches MainActivity and passes the entry
 * screen. The current screen and tab are found through primary navigation fragments, and until
 * polls the main looper while other threads catch up.
 */
package com.landetor.wallpapers

import android.content.Context
import app.ads.config.InAppType
import app.injection.AppComponent
import gb.NullGuard
import com.google.android.gms.ads.AdView
import purchases.PurchaseEntity
import t3.AppDependencies
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.wallpapers.databinding.WllpCategoryListItemBinding
import com.bestringtonesapps.smsringtones.R
import com.bestringtonesapps.smsringtones.wallpapers.R as WR
import androidx.constraintlayout.widget.ConstraintLayout
import com.landetor.classes.MainActivity
import com.landetor.classes.PlayBilling
import com.landetor.classes.bindMusicService
import com.landetor.classes.ui.fragment.EntryActivityFragment
import com.landetor.wallpapers.ui.fragments.WallpaperCategoriesFragment
import com.landetor.wallpapers.ui.fragments.WallpapersFragment
import com.landetor.wallpapers.ui.fragments.WllpFavoritesFragment
import com.landetor.wallpapers.ui.fragments.WllpGoProFragment
import com.landetor.wallpapers.ui.fragments.WllpHomeFragment
import com.landetor.wallpapers.ui.fragments.WllpSearchFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.picasso.PicassoProvider
import com.landetor.classes.startFeedServer
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import wallpaper.list.WallpaperQuartet
import wallpaper.list.WallpaperTrio
import java.time.Duration

/** The wallpapers catalogue as a user reaches it: last module wallpapers, past the splash, against the stand-in feed server. */
@RunWith(RobolectricTestRunner::class)
class WallpapersTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity

    /** Runs the main looper until the condition holds (the feed, Room and images work on other threads). */
    private fun until(condition: () -> Boolean) {
        // A 90 s limit per wait.
        val deadline = System.currentTimeMillis() + 90000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
        // The failure message shows the current screen and tab. runCatching still yields a message
        // if a getter throws, for example before activity is set.
        assertTrue(runCatching { "$screen $tab" }.toString(), condition())
    }

    /**
     * A fragment's shown child: its child manager's primary navigation fragment, or null.
     */
    private val Fragment.shown get() = childFragmentManager.primaryNavigationFragment
    /**
     * The host's shown screen. The !! fails if the host fragment is not in the layout.
     */
    private val screen get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.shown
    /**
     * Null unless the screen is the wallpapers home; otherwise the fragment its nested host shows.
     */
    private val tab get() = (screen as? WllpHomeFragment)?.shown?.shown

    /**
     * language goes under CHOSEN_LANGUAGE_KEY next to the module, so category names are checked in
     * that language.
     */
    private fun start(language: String = "en") {
        bindMusicService()
        // Android creates the image loader's provider at the app's start; Robolectric only on demand.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit()
            .putString("LAST_ACTIVE_MODULE", "WALLPAPER_MODULE").putString("CHOSEN_LANGUAGE_KEY", language).apply()
        // setup runs create, start, resume and visible.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Six seconds of looper time let work posted with a delay at launch run before the entry
        // screen's button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        (screen as? EntryActivityFragment)?.viewBinding?.continueButton?.performClick()
    }

    /**
     * The categories RecyclerView, read again on each call from the current tab.
     */
    private fun categories() = (tab as WallpaperCategoriesFragment).viewBinding.categoryListLayout.wllpFRMviListcategory

    /**
     * Selecting a bottom navigation item switches the tab; one idle lets that navigation run.
     */
    private fun openTab(id: Int) {
        (screen as WllpHomeFragment).viewBinding.wllpBottomNavigation.selectedItemId = id
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun loadingStoresTheFeedAndOpensTheHomeWithoutGoProWhenTheConfigHasNoInApp() {
        (NullGuard.getEntryPoint(AppDependencies::class.java, app) as AppComponent).adsConfigRepository()
        // The default for in_app_type becomes the no-in-app code.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("in_app_type" to InAppType.NO_INAPP.code))
        start()
        until { tab is WallpaperCategoriesFragment && categories().adapter!!.itemCount == 3 }
        // With no in-app, the Go Pro item is hidden in the bottom navigation.
        assertFalse((screen as WllpHomeFragment).viewBinding.wllpBottomNavigation.menu.findItem(WR.id.wllp_go_pro_nav_graph).isVisible)
    }

    @Test
    fun offlineLoadingShowsTheNoInternetDialog() {
        // Nothing listens on port 1 of the loopback address, so feed downloads fail.
        System.setProperty("feed.server", "http://127.0.0.1:1")
        try {
            // No active network, so the app sees itself as offline.
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
            start()
            until { ShadowDialog.getLatestDialog()?.isShowing == true }
            val title = ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text
            assertEquals(app.getString(R.string.dialog_no_internet_title), title.toString())
        } finally {
            // Restored in finally to the class server's port, so later tests in the same JVM reach
            // the feed again.
            System.setProperty("feed.server", "http://127.0.0.1:${server.address.port}")
        }
    }

    @Test
    fun categoriesShowInTheAppsLanguageWithLocks() {
        start("de")
        until { tab is WallpaperCategoriesFragment && categories().childCount == 3 }
        // Each row's binding, read from the bound view holders at positions 0 to 2.
        val rows = (0 until 3).map { (categories().findViewHolderForAdapterPosition(it) as wallpaper.holder.CategoryViewHolder).binding }
        // German names, in the order the list shows them.
        assertEquals(listOf("Abstrakt", "Landschaften", "Tiere"), rows.map { it.name.text.toString() })
        // Only the third category shows the premium lock.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), rows.map(WllpCategoryListItemBinding::premiumLock).map { it.visibility })
    }

    @Test
    fun categoryListsItsWallpapersInRowsOfThreeAndATapOpensThePager() {
        start()
        until { tab is WallpaperCategoriesFragment && categories().childCount == 3 }
        categories().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        fun list() = (tab as WallpapersFragment).viewBinding.wallpapersList.recyclerView
        // One child row: the category's three wallpapers fill a single trio.
        until { tab is WallpapersFragment && list().childCount == 1 }
        // single fails unless the list holds exactly one item.
        val row = (list().adapter as wallpaper.list.WallpaperAdapter).currentList.single() as WallpaperTrio
        assertEquals("abstract-3", row.thirdWallpaper!!.id)
        // Captured before the tap, because tab changes once the pager opens.
        val nav = tab!!.findNavController()
        list().getChildAt(0).findViewById<View>(WR.id.wllp_trio_second)!!.performClick()
        until { nav.currentDestination!!.id == WR.id.singleWallpaperFragment }
        // The pager destination's argument names the tapped second wallpaper.
        assertEquals("abstract-2", nav.currentBackStackEntry!!.arguments!!.getString("wallpaperId"))
    }

    @Test
    fun bottomAdShowsTheBannerTheConfigPrefersAndGoesOnceTheUserIsPremium() {
        start()
        fun slot() = (screen as WllpHomeFragment).viewBinding.fixedBottomWrapper
        // The banner is an AdView added as the fixed bottom wrapper's first child.
        until { screen is WllpHomeFragment && slot().getChildAt(0) is AdView }
        val component = NullGuard.getEntryPoint(AppDependencies::class.java, app) as AppComponent
        // Records a purchase of mr_buy_full_version, which makes the user premium; the slot must
        // then empty.
        runBlocking { component.purchasesRepository.get().savePurchase(PurchaseEntity("mr_buy_full_version", 1L, 1)) }
        until { slot().childCount == 0 }
    }

    @Test
    fun wallpaperListShowsItsNativeAdRowWhereTheConfigPlacesIt() {
        // The config entry that places the native ad in the wallpaper list.
        val list = (NullGuard.getEntryPoint(AppDependencies::class.java, app) as AppComponent).adsConfigRepository().adsKeys.adsListAlt
        // Moves the ad from position 4 to 0 in the default JSON string, so the ad is the list's
        // first row and getChildAt(0) reaches it.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(list.key to list.defaultValue.toString().replace("\"position\":4", "\"position\":0")))
        start()
        until { tab is WallpaperCategoriesFragment && categories().childCount == 3 }
        categories().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        fun row() = (tab as? WallpapersFragment)?.viewBinding?.wallpapersList?.recyclerView?.getChildAt(0)
        // An ad row is recognised by its headline view.
        until { row()?.findViewById<TextView>(R.id.appinstall_headline) != null }
        assertEquals("Plain ad", row()!!.findViewById<TextView>(R.id.appinstall_headline)!!.text.toString())
    }

    @Test
    fun favoritesShowTheEmptyStateThenTheFavorites() {
        start()
        until { tab is WallpaperCategoriesFragment }
        openTab(WR.id.wllp_favorites_nav_graph)
        fun favorites() = tab as WllpFavoritesFragment
        // The empty state shows while there are no favourites.
        until { favorites().viewBinding.emptyView.visibility == View.VISIBLE }
        // The favourite is set in the repository, not through the UI; the tab must show it with no
        // further action.
        runBlocking { favorites().wallpapersRepository.setFavorite("animals-2", true) }
        until { favorites().viewAdapter.itemCount == 1 && favorites().viewBinding.emptyView.visibility == View.GONE }
    }

    @Test
    fun searchShowsMatchesAsTheUserTypesAndTheNoResultsState() {
        start()
        until { tab is WallpaperCategoriesFragment }
        openTab(WR.id.wllp_search_nav_graph)
        fun search() = tab as WllpSearchFragment
        // Three popular categories mean the search tab has loaded.
        until { search().categoriesAdapterMostPopular.itemCount == 3 }
        // One second of looper time lets the search bar's delayed reset run before the query is
        // typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        search().viewBinding.searchView.setQuery("Green", false)
        // Two items for Green; position 1 is the quartet that starts with landscapes-1.
        until { search().searchListAdapter.itemCount == 2 }
        assertEquals("landscapes-1", (search().searchListAdapter.currentList[1] as WallpaperQuartet).firstWallpaper!!.id)
        // A query nothing matches brings up the no-results view.
        search().viewBinding.searchView.setQuery("zzz", false)
        until { search().viewBinding.searchResultsLayout.noResults.visibility == View.VISIBLE }
    }

    @Test
    fun goProBuysTheChosenPlanAndLeavesOnCloseOrOnceThePurchaseIsRecorded() {
        val component = NullGuard.getEntryPoint(AppDependencies::class.java, app) as AppComponent
        component.adsConfigRepository()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("in_app_type" to InAppType.SUBSCRIPTION.code))
        // Billing given a price and connected to the repository; its launched list records each
        // purchase flow started.
        val play = PlayBilling("EUR 1.99").apply { connect(component.billingRepository()) }
        start()
        // Also waits until that price has reached the repository's SKU details.
        until { tab is WallpaperCategoriesFragment && component.billingRepository().skuInfo.price == "EUR 1.99" }
        openTab(WR.id.wllp_go_pro_nav_graph)
        val content = (tab as WllpGoProFragment).viewBinding.goProContent
        // Both buttons are on screen once the tab opens.
        assertTrue(content.activateButton.isShown && content.termsButton.isShown)
        // Choosing the monthly plan moves the highlight to the left end, a horizontal bias of 0.
        content.monthlyContainer.performClick()
        assertEquals(0f, (content.activeBackground.layoutParams as ConstraintLayout.LayoutParams).horizontalBias)
        // Activate starts a purchase flow that PlayBilling records.
        content.activateButton.performClick()
        until { play.launched.isNotEmpty() }
        assertEquals(listOf(play.product), play.launched.single().zzj()) // the SKU details the flow sells
        // Back leaves the tab without buying.
        content.backButton.performClick()
        until { tab !is WllpGoProFragment }
        // The app bar's menu button shows again after leaving.
        assertTrue(activity.binding.appBarLayout.menuButton.isShown)
        openTab(WR.id.wllp_go_pro_nav_graph)
        until { tab is WllpGoProFragment }
        // A recorded purchase also closes the Go Pro tab while it is open.
        runBlocking { component.purchasesRepository.get().savePurchase(PurchaseEntity("mr_buy_full_version", 1L, 1)) }
        until { tab !is WllpGoProFragment }
    }

    companion object {
        /**
         * Shared by every test of the class.
         */
        lateinit var server: HttpServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Runs once before the first test.
            server = startFeedServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop(0)
    }
}
