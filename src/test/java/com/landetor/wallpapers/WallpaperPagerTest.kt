/*
 * Drives the wallpaper pager end to end under Robolectric. Each test starts MainActivity with the
 * wallpapers module remembered and clicks past the entry screen. It then opens the first category,
 * taps its second wallpaper, and checks one job of the pager: swiping, setting, saving, storage
 * permission, locks, ads or search. The current screen is found by following primary navigation
 * fragments from the host fragment, through the wallpapers home, to its tab. Work on other threads
 * is awaited with until, which keeps idling the main looper. The companion starts one HTTP server
 * before all tests and stops it after them.
 */
package com.landetor.wallpapers

import android.Manifest
import android.app.WallpaperManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.request.ImageCacheRequest
import com.android.volley.NetworkResponse
import com.android.volley.Response
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bestringtonesapps.smsringtones.R
import com.bestringtonesapps.smsringtones.wallpapers.R as WR
import com.landetor.classes.MainActivity
import com.landetor.classes.bindMusicService
import com.landetor.classes.ui.fragment.EntryActivityFragment
import com.landetor.core.database.wallpapers.relations.WallpaperFullData
import com.landetor.ringtones.ui.dialogs.DialogGoPremium
import com.landetor.wallpapers.ui.fragments.PermissionsFragment
import com.landetor.wallpapers.ui.fragments.SingleWallpaperFragment
import com.landetor.wallpapers.ui.fragments.WallpaperCategoriesFragment
import com.landetor.wallpapers.ui.fragments.WallpapersFragment
import com.landetor.wallpapers.ui.fragments.WllpGoProFragment
import com.landetor.wallpapers.ui.fragments.WllpHomeFragment
import com.landetor.wallpapers.ui.fragments.WllpSearchFragment
import holders.WallpaperQuartetViewHolder
import wallpaper.list.WallpaperQuartet
import com.squareup.picasso.PicassoProvider
import com.landetor.classes.startFeedServer
import com.sun.net.httpserver.HttpServer
import holders.WallpaperPagerViewHolder
import ui.nativead.list.WallpaperNativeAd
import ui.nativead.viewholder.NativeAdPagerViewHolder
import wallpaper.list.WallpaperAdapter
import k5.AdPage
import k5.ShellState
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** The wallpaper pager's jobs, opened from a category's list as a user does, against the stand-in feed server. */
@RunWith(RobolectricTestRunner::class)
class WallpaperPagerTest {
    /**
     * Read on each use, not stored, because Robolectric gives every test a fresh application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set only by start, so any member that reads it must run after start.
     */
    private lateinit var activity: MainActivity

    /**
     * Polls for up to 60 s, idling the main looper and sleeping 10 ms per round so other threads
     * can post their results. It then asserts the condition once more, so a timeout fails the test
     * instead of returning quietly.
     */
    private fun until(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
        assertTrue(condition())
    }

    /**
     * The fragment a host currently shows, taken as its child manager's primary navigation
     * fragment; null when none is set.
     */
    private val Fragment.shown get() = childFragmentManager.primaryNavigationFragment
    /**
     * Host screen, then the home's nested host, then that host's shown fragment: the current tab's
     * screen. It is null while any screen other than WllpHomeFragment is shown, for example the
     * entry screen.
     */
    private val tab get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.shown as? WllpHomeFragment)?.shown?.shown

    /** Starts with the wallpapers module, past the splash. */
    private fun start() {
        bindMusicService()
        // The image loader's provider has to be registered here by hand before any wallpaper image
        // loads.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // apply updates the in-memory preferences at once, so the activity built next already
        // reads the wallpapers module.
        app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit().putString("LAST_ACTIVE_MODULE", "WALLPAPER_MODULE").apply()
        // setup takes the activity through create, start, resume and visible.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Advances the looper's clock six seconds so work posted with a delay at launch runs. The
        // continue click then only happens if the entry screen is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.shown as? EntryActivityFragment)?.viewBinding?.continueButton?.performClick()
    }

    /** Opens the first category and taps its second wallpaper. */
    private fun openPager(beforeTap: () -> Unit = {}): SingleWallpaperFragment {
        start()
        // Re-read on each call so it follows whichever fragment tab returns at that moment.
        fun categories() = (tab as WallpaperCategoriesFragment).viewBinding.categoryListLayout.wllpFRMviListcategory
        // The click below needs a bound view holder at position 0, so the test waits for all three
        // rows to be laid out.
        until { tab is WallpaperCategoriesFragment && categories().childCount == 3 }
        categories().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // One child row means the category's wallpapers are bound. The tap below reads the second
        // cell of that row.
        until { tab is WallpapersFragment && (tab as WallpapersFragment).viewBinding.wallpapersList.recyclerView.childCount == 1 }
        // Runs after the list is shown but before the pager opens, so a test can go offline or
        // change the repository before the pager's own queries run.
        beforeTap()
        (tab as WallpapersFragment).viewBinding.wallpapersList.recyclerView.getChildAt(0).findViewById<View>(WR.id.wllp_trio_second)!!.performClick()
        // The pager counts as ready once its adapter holds three wallpapers; ad items in the same
        // list are not counted.
        until { (tab as? SingleWallpaperFragment)?.imagePagerAdapter?.currentList?.count { it is WallpaperFullData } == 3 }
        return tab as SingleWallpaperFragment
    }

    /**
     * Text of the snackbar shown in snackBarParent, or null when no snackbar is there. The lookup
     * uses the Material library's own id for the text view.
     */
    private fun SingleWallpaperFragment.message() = (viewBinding.snackBarParent.getChildAt(0) as? View)
        ?.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun swipingShowsEachWallpapersPreviewThenItsFullImageWithAnAdPageBetween() {
        // Opens on abstract-2, the second wallpaper of the category.
        val pager = openPager()
        val binding = pager.viewBinding
        // The tapped wallpaper opens at index 1, after abstract-1, with abstract-2 as its preview.
        until { binding.viewPager.currentItem == 1 && binding.previewUrl?.contains("abstract-2") == true }
        // Four pages: three wallpapers plus one native ad page.
        until { pager.imagePagerAdapter.itemCount == 4 }
        // Index 2 is the ad page. The shared ShellState reports AdPage and the wallpaper controls
        // hide.
        binding.viewPager.currentItem = 2
        until { ShellState.pageType.value == AdPage && binding.controlsBinding.root.visibility == View.GONE }
        // abstract-3 sits at index 3, one past its place among the wallpapers, because the ad page
        // comes before it.
        binding.viewPager.currentItem = 3
        until { binding.previewUrl?.contains("abstract-3") == true && binding.controlsBinding.root.visibility == View.VISIBLE }
        assertEquals("abstract-3", (pager.viewModel.currentItem as WallpaperFullData).wallpaper.id)
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child, which gives access
        // to each page's view holder.
        val pages = binding.viewPager.getChildAt(0) as RecyclerView
        // The preview ImageView gets a drawable only once the image has arrived and been decoded.
        until { (pages.findViewHolderForAdapterPosition(3) as? WallpaperPagerViewHolder)?.binding?.previewImage?.drawable != null }
    }

    /** A finger's tap on [view], through the activity's touch dispatch. */
    private fun tap(view: View) {
        // Window coordinates of the view's top-left corner; the tap is sent to the view's centre.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        // Down and up share one time, a zero-length press that the view handles as a click.
        val time = SystemClock.uptimeMillis()
        // Sent through the activity's dispatch, unlike performClick, so anything covering the view
        // or swallowing touches would stop the click.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) activity.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun setAsWallpaperSetsTheFullImageAndSaysSoThenTouchAndBackStillWork() {
        val pager = openPager()
        // The fab is the set-as-wallpaper control.
        pager.viewBinding.controlsBinding.fab.performClick()
        until { pager.message() == app.getString(R.string.wllp_wallpaper_set) }
        // Robolectric's WallpaperManager shadow keeps the bitmap set for the home screen
        // (FLAG_SYSTEM).
        assertTrue(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null)
        // A real touch after setting checks that touches still reach the controls.
        tap(pager.viewBinding.controlsBinding.downloadButton)
        until { pager.message() == app.getString(R.string.snackbar_download_wallpapers) }
        // Back leaves the pager for the category's list.
        activity.onBackPressed()
        until { tab is WallpapersFragment }
    }

    @Test
    fun saveStoresTheImageInTheGalleryAndSaysSo() {
        val pager = openPager()
        pager.viewBinding.controlsBinding.downloadButton.performClick()
        until { pager.message() == app.getString(R.string.snackbar_download_wallpapers) }
    }

    @Test
    fun offlineSetAsShowsTheThreeButtonNoInternetDialog() {
        // Run as beforeTap, so the pager has no active network from the moment it opens.
        val pager = openPager { shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null) }
        pager.viewBinding.controlsBinding.fab.performClick()
        // The dialog is the newest one Robolectric saw; its title is read from AppCompat's alert
        // title view.
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        val title = ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text
        assertEquals(app.getString(R.string.dialog_no_internet_title), title.toString())
    }

    @Test
    fun aCategoryMadePremiumOpensTheGoProTab() {
        // Marks the abstract category premium before the tap, so the pager opens on a locked
        // wallpaper.
        val pager = openPager { runBlocking { (tab as WallpapersFragment).wallpapersRepository.setCategoriesAsPremium(listOf("abstract")) } }
        until { pager.categoryLockType == 3 && pager.needsUnlock } // both loaded by their own queries
        // Saving while locked sends the user to the Go Pro tab instead of saving.
        pager.viewBinding.controlsBinding.downloadButton.performClick()
        until { tab is WllpGoProFragment }
    }

    /** Runs [block] as on Android 9, where storage is asked for at run time. */
    private fun onApi28(block: () -> Unit) {
        // Kept so finally can restore the real level, and a failing block does not leave later
        // tests on API 28.
        val sdk = Build.VERSION.SDK_INT
        // Overwrites the static field through reflection, so code that reads Build.VERSION.SDK_INT
        // at run time sees 28.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        try { block() } finally { ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk) }
    }

    /** The user allows [permission] in the system dialog of the last request; returns that request. */
    private fun grantLastRequest(permission: String) = shadowOf(activity).lastRequestedPermission.also { asked ->
        shadowOf(app).grantPermissions(permission)
        // Grants in the shadow first, so checks made inside the callback already see the
        // permission. The result then grants every permission of the request under its own request
        // code.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    @Test
    fun withoutStorageAccessTheSheetAsksAndTheSaveGoesOnOnceGranted() = onApi28 {
        val pager = openPager()
        val storage = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // Storage starts denied, so the save must ask for it.
        shadowOf(app).denyPermissions(storage)
        // With the rationale flag set, the save shows the app's permission sheet rather than going
        // straight to the system dialog.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(storage, true)
        pager.viewBinding.controlsBinding.downloadButton.performClick()
        // Looked up among the pager's sibling fragments. singleOrNull gives null when there are
        // none or more than one.
        fun sheet() = pager.parentFragmentManager.fragments.filterIsInstance<PermissionsFragment>().singleOrNull()
        until { sheet()?.view != null }
        // Allow on the sheet raises the system request that grantLastRequest then answers.
        sheet()!!.requireView().findViewById<View>(WR.id.wllp_permission_allow)!!.performClick()
        grantLastRequest(storage)
        // After the grant the save finishes on its own and the sheet closes.
        until { pager.message() == app.getString(R.string.snackbar_download_wallpapers) && sheet() == null }
    }

    @Test
    fun storageGrantedAtTheFirstAskIsAskedForAgainOnceTakenBackNotSentToSettings() = onApi28 {
        val pager = openPager()
        val storage = Manifest.permission.WRITE_EXTERNAL_STORAGE
        shadowOf(app).denyPermissions(storage)
        // Without the rationale flag, the save asks through the system dialog directly.
        pager.viewBinding.controlsBinding.downloadButton.performClick()
        // Kept so the next request can be compared with this one by identity.
        val asked = grantLastRequest(storage)
        until { pager.message() == app.getString(R.string.snackbar_download_wallpapers) }
        // Taken back in the system settings: the next save asks with the system dialog again.
        shadowOf(app).denyPermissions(storage)
        pager.viewBinding.controlsBinding.downloadButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A different request object shows the second save asked the system again rather than
        // sending the user to settings.
        assertTrue(shadowOf(activity).lastRequestedPermission !== asked)
    }

    @Test
    fun aRecycledAdPageWhoseAdIsNotReadyShowsNoEarlierAd() {
        val pager = openPager()
        until { pager.imagePagerAdapter.itemCount == 4 }
        // The ad the pager has already loaded; single fails unless the list holds exactly one ad.
        val ready = pager.imagePagerAdapter.currentList.single { it is WallpaperNativeAd }
        val loader = pager.adsManager.nativeAdsLoader
        // A second ad item, built from the pager loader's revenue and events helpers, that has no
        // ad loaded yet.
        val waiting = WallpaperNativeAd(app, "", 3, loader.adsRevenueHelper, loader.eventsHelper)
        // A separate adapter holding the ready ad, then the waiting one, so one holder can be
        // bound to each in turn as recycling would do.
        val adapter = WallpaperAdapter(pager.adsManager, pager.viewModel).apply { submitList(listOf(ready, waiting)) }
        // Created once with the ad view type and bound twice below.
        val holder = adapter.createViewHolder(pager.viewBinding.viewPager.getChildAt(0) as RecyclerView, adapter.getItemViewType(0)) as NativeAdPagerViewHolder
        adapter.bindViewHolder(holder, 0)
        // Bound to the ready ad, the wrapper is shown.
        assertEquals(View.VISIBLE, holder.binding.nativeAdWrapper.visibility)
        adapter.bindViewHolder(holder, 1)
        // Rebound to the waiting ad, the wrapper must be hidden or empty, so the earlier ad's view
        // does not stay on screen.
        assertTrue(holder.binding.nativeAdWrapper.visibility != View.VISIBLE || holder.binding.nativeAdWrapper.childCount == 0)
    }

    @Test
    fun aCardTapOnAVideoLockedCategoryOffersTheVideoWhoseRewardUnlocksTheSave() {
        // Premium and then rewarded, so the category is locked behind a video rather than a
        // purchase.
        val pager = openPager { runBlocking { (tab as WallpapersFragment).wallpapersRepository.run { setCategoriesAsPremium(listOf("abstract")); setPremiumCatsAsRewarded() } } }
        // View holder of the current page, found through the inner RecyclerView; its card view is
        // the tap target.
        fun card() = ((pager.viewBinding.viewPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.viewBinding.viewPager.currentItem) as? WallpaperPagerViewHolder)?.binding?.cardView
        // Besides lock type 2, the test waits for the video to be ready and the current page to be
        // a bound wallpaper, or the tap would have nothing to offer.
        until { pager.needsUnlock && pager.categoryLockType == 2 && pager.rewardedVideoManager.isAdReady() && pager.viewModel.currentItem is WallpaperFullData && card() != null }
        card()!!.performClick()
        // The offer is a child of the pager, added under the tag GoPremium.
        fun offer() = pager.childFragmentManager.findFragmentByTag("GoPremium") as? DialogGoPremium
        until { offer()?.view != null }
        offer()!!.binding.yearlySubButton.tvProductBtn.performClick()
        // Closes the newest dialog that followed the offer's button.
        ShadowDialog.getLatestDialog().dismiss()
        // Lock type 1 is the state in which the save below goes through.
        until { pager.categoryLockType == 1 }
        pager.viewBinding.controlsBinding.downloadButton.performClick()
        until { pager.message() == app.getString(R.string.snackbar_download_wallpapers) }
    }

    @Test
    fun thePagerOpenedFromTheSearchShowsTheWallpapersFound() {
        start()
        until { tab is WallpaperCategoriesFragment }
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.shown as WllpHomeFragment).viewBinding.wllpBottomNavigation.selectedItemId = WR.id.wllp_search_nav_graph
        // Three popular categories listed means the search tab has loaded its data.
        until { (tab as? WllpSearchFragment)?.categoriesAdapterMostPopular?.itemCount == 3 }
        // The search bar resets itself 300 ms after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val search = tab as WllpSearchFragment
        // Sets the query without submitting, as typing does.
        search.viewBinding.searchView.setQuery("Red", false)
        // Position 1 holds the first quartet of results.
        fun row() = search.viewBinding.searchResultsLayout.searchList.findViewHolderForAdapterPosition(1) as? WallpaperQuartetViewHolder
        until { row() != null }
        // Id read from the adapter's data before the tap, so the check does not depend on what the
        // pager opens.
        val tapped = (search.searchListAdapter.currentList[1] as WallpaperQuartet).firstWallpaper!!.id
        row()!!.binding.firstImage.performClick()
        fun pager() = tab as? SingleWallpaperFragment
        until { (pager()?.viewModel?.currentItem as? WallpaperFullData)?.wallpaper?.id == tapped }
        // The pager holds only the wallpapers the search found; sorting makes the check
        // independent of their order.
        assertEquals(listOf("abstract-3", "animals-2"), pager()!!.imagePagerAdapter.currentList.filterIsInstance<WallpaperFullData>().map { it.wallpaper.id }.sorted())
    }

    @Test
    fun aLargeFullImageIsDecodedWithinTheLimit() {
        // A 3200x3200 PNG encoded in memory with AWT.
        val png = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(java.awt.image.BufferedImage(3200, 3200, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // parseNetworkResponse is protected in Volley's Request, so it is called through
        // reflection.
        val parse = ImageCacheRequest::class.java.getDeclaredMethod("parseNetworkResponse", NetworkResponse::class.java).apply { isAccessible = true }
        // The request object only hosts the call; nothing is fetched from its URL.
        val decoded = parse.invoke(ImageCacheRequest("http://127.0.0.1/large.png", {}, null), NetworkResponse(png)) as Response<*>
        // The bitmap must come back 1600 wide, half the source width.
        assertEquals(1600, (decoded.result as Bitmap).width)
    }

    companion object {
        /**
         * Shared by all tests of the class and kept until stopServer.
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
