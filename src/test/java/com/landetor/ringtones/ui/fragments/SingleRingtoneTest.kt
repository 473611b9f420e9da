/*
 * Drives the single-ringtone screen as a user would: `open` launches `MainActivity`, taps through
 * to a category and a ringtone, and stores the activity and screen in `main` and `screen`. The
 * tests then press its buttons and check the results through Robolectric shadows: default sounds
 * from `RingtoneManager`, content resolver statements, started activities, dialogs, toasts, and
 * counters in the app's prefs file. Permissions, app-ops, network callbacks and Remote Config
 * defaults are set per test, some before `open`. The feed server starts once per class.
 */
package com.landetor.ringtones.ui.fragments

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.os.Process
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.bestringtonesapps.smsringtones.R
import com.landetor.classes.MainActivity
import com.landetor.classes.bindMusicService
import com.landetor.classes.ui.fragment.EntryActivityFragment
import com.landetor.ringtones.ui.dialogs.DialogGoPremium
import com.landetor.classes.startFeedServer
import com.landetor.core.ads.interstitial.BaseInterstitialAd.InterstitialAdType
import com.sun.net.httpserver.HttpServer
import com.google.android.exoplayer2.Player
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import playback.PlaybackState
import app.injection.AppComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.hilt.EntryPoints
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import t3.AppDependencies
import java.time.Duration

/** The ringtone screen's jobs, reached from the app's start as a user does, against the stand-in feed server. */
@RunWith(RobolectricTestRunner::class)
class SingleRingtoneTest {
    /**
     * `main` and `screen` are lateinit and set by `open`, so every test calls `open` before using
     * them.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity
    private lateinit var screen: SingleRingtoneFragment

    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Runs the main looper until [done] holds (Volley, Room and the player answer from their own threads; the player's clock is the looper's). */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60000
        // Each pass advances the looper clock by 50 ms, so time-driven work keeps moving while the
        // test waits.
        while (!done() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }
        assertTrue(done())
    }

    /**
     * The child manager of the activity's nav host. Its `primaryNavigationFragment` is the current
     * top-level screen.
     */
    private fun host() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager

    /** The fragment manager of the home's selected tab. */
    private fun tab(): FragmentManager = host().primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!.childFragmentManager

    /**
     * Waits until the list of the tab's current screen has more than `index` rows, so
     * `getChildAt(index)` is not null.
     */
    private fun row(list: Int, index: Int): View {
        waitFor { (tab().primaryNavigationFragment?.view?.findViewById<RecyclerView>(list)?.childCount ?: 0) > index }
        return tab().primaryNavigationFragment!!.requireView().findViewById<RecyclerView>(list)!!.getChildAt(index)
    }

    /** Opens the [ringtone]th ringtone of the [category]th category from the app's start. */
    private fun open(category: Int = 0, ringtone: Int = 1) {
        // The music service is bound before the activity is built, as in the catalogue tests.
        bindMusicService()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs six seconds of delayed launch work. The continue tap after it is skipped when the
        // entry screen isn't current.
        idle(6)
        (host().primaryNavigationFragment as? EntryActivityFragment)?.viewBinding?.continueButton?.performClick()
        waitFor { host().primaryNavigationFragment is HomeRingtonesFragment }
        row(R.id.recyclerCategories, category).performClick()
        // With the defaults, row 1 of the first category is "Dance Beat", whose id is "pop-2".
        row(R.id.ringtones_list, ringtone).performClick()
        waitFor { tab().primaryNavigationFragment is SingleRingtoneFragment }
        screen = tab().primaryNavigationFragment as SingleRingtoneFragment
        // `ringtoneNumber` is filled once the screen has its ringtone, so the tests start from a
        // loaded screen.
        waitFor { screen.ringtoneNumber.isNotEmpty() }
    }

    /**
     * The current default sound of `type`. It is null until one is set, as the checks below rely
     * on.
     */
    private fun sound(type: Int) = RingtoneManager.getActualDefaultRingtoneUri(app, type)

    /**
     * Reads a counter from the app's package-named prefs file, with 0 when the key is absent.
     */
    private fun count(key: String) = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).getInt(key, 0)

    @Test
    fun playButtonPlaysTheRingtoneAndStopsItAndTheLabelShowsEachRingtonesOwnLength() {
        open()
        val player = screen.viewBinding.playerControls
        // Before playback the label shows the whole length of Dance Beat.
        assertEquals("00:03", player.durationText.text.toString())
        // Robolectric's audio track takes the whole clip at once, so it could end between two looks: looping keeps it playing until the stop.
        screen.musicService.exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
        player.btnPlay.performClick()
        // The player reports from its own thread, so the PLAYING state is awaited.
        waitFor { screen.viewModel.exoPlayerState.value == PlaybackState.PLAYING }
        assertEquals(View.VISIBLE, player.svInSingleRingtone.visibility)

        player.btnPlay.performClick() // while it plays: nothing ran on the main thread since
        idle()
        assertFalse(screen.musicService.isPlayingNow())
        // Stopping hides the wave view again, and the label still ends with the full length.
        assertEquals(View.INVISIBLE, player.svInSingleRingtone.visibility)
        assertTrue(player.durationText.text.endsWith("00:03"))
        // Playing marks "pop-2" as played in the repository, which is written off the main thread.
        waitFor { runBlocking { screen.ringtonesRepository.wasRingtonePlayed("pop-2") } }
        main.onBackPressed()
        row(R.id.ringtones_list, 0).performClick()
        // Waits for a new screen instance with a view, since the old `screen` can still be primary
        // while the change runs.
        waitFor { tab().primaryNavigationFragment.let { it is SingleRingtoneFragment && it !== screen && it.view != null } }
        // The first row's screen shows its own "00:02", not the previous ringtone's length.
        assertEquals("00:02", (tab().primaryNavigationFragment as SingleRingtoneFragment).viewBinding.playerControls.durationText.text.toString())
    }

    @Test
    fun eachSetAsButtonSetsItsOwnSoundAndCountsIt() {
        open()
        val buttons = screen.viewBinding.setAsButtons
        // Each button is paired with the `RingtoneManager` type it must set.
        for ((button, type) in listOf(buttons.setAsBtnRingtone to RingtoneManager.TYPE_RINGTONE,
                buttons.setAsBtnAlarm to RingtoneManager.TYPE_ALARM, buttons.btnNotification to RingtoneManager.TYPE_NOTIFICATION)) {
            // A type is null before its own button is pressed, so each press sets only its own
            // sound.
            assertNull(sound(type))
            button.performClick()
            waitFor { sound(type) != null }
        }
        // The general counter grows with each of the three set-as presses, while each specific
        // counter counts only its own press.
        assertEquals(listOf(3, 1, 1, 1), listOf("RNGT_SET_AS_ANYTHING_PREFS_KEY", "RNGT_SET_AS_RINGTONE_PREFS_KEY",
            "RNGT_SET_AS_ALARM_PREFS_KEY", "RNGT_SET_AS_NOTIF_PREFS_KEY").map(::count))
    }

    @Test
    fun setAsShowsTheSetAsInterstitialWithinItsCap() {
        open()
        val ads = screen.adsManager.interstitialAdsManager
        // The set-as interstitial loads in the background and must be ready before the tap.
        waitFor { ads.isAdLoaded(InterstitialAdType.ON_SET_AS) }
        screen.viewBinding.setAsButtons.setAsBtnRingtone.performClick()
        // Showing consumes the loaded ad, so `isAdLoaded` turns false while the ad's dialog is
        // showing.
        waitFor { !ads.isAdLoaded(InterstitialAdType.ON_SET_AS) && ShadowDialog.getLatestDialog()?.isShowing == true }
        // The impressions counter of the set-as cap in prefs rises to 1.
        assertEquals(1, count("SET_AScap_num_of_impressions"))
    }

    @Test
    fun contactRingtoneGoesToThePickedContact() {
        // The contacts permission is granted before opening, so the tap goes straight to the
        // contact picker without the permissions sheet.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS)
        open()
        screen.viewBinding.setAsButtons.ivBtnContacts.performClick()
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")
        // Returns the contact with id 7 as the picker's result.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(contact))
        // The contact update runs off the main thread, so the update statement is awaited.
        waitFor { shadowOf(app.contentResolver).updateStatements.isNotEmpty() }
        val update = shadowOf(app.contentResolver).updateStatements.last()
        assertEquals(contact, update.uri)
        // The contact's custom ringtone is set to a media content URI.
        assertTrue(update.contentValues.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE).startsWith("content://media/"))
        assertEquals(1, count("RNGT_SET_AS_CONTACT_PREFS_KEY"))
    }

    @Test
    fun downloadOnlyStoresTheFileAndTellsWhereOnce() {
        open()
        screen.viewBinding.setAsButtons.btnDownload.performClick()
        waitFor { screen.viewBinding.setAsButtons.downloadPopup.visibility == View.VISIBLE }
        // The last insert is the downloaded file's MediaStore row.
        val stored = shadowOf(app.contentResolver).insertStatements.last().contentValues
        assertEquals("Dance Beat.mp3", stored.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertTrue(stored.getAsBoolean(MediaStore.Audio.Media.IS_MUSIC))
        // Downloading sets no default sound.
        assertNull(sound(RingtoneManager.TYPE_RINGTONE))
        // Only the save counter records the download.
        assertEquals(1, count("RNGT_SET_AS_SAVE_PREFS_KEY"))
    }

    @Test
    fun permissionsSheetShowsADenialThenRunsTheActionOnceAllowed() {
        open()
        screen.viewBinding.setAsButtons.ivBtnContacts.performClick()
        idle()
        // The permissions sheet is a fragment in the tab's manager, and exactly one is expected.
        val sheet = tab().fragments.filterIsInstance<PermissionsFragment>().single()
        val contacts = sheet.requireView()
        assertEquals(View.VISIBLE, contacts.findViewById<View>(R.id.containerContacts)!!.visibility)
        contacts.findViewById<View>(R.id.allowContacts)!!.performClick()
        val asked = shadowOf(main).lastRequestedPermission
        // Answers the permission request with two denials.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        idle()
        // After the denial the sheet shows its contacts-denied message.
        assertEquals(View.VISIBLE, contacts.findViewById<View>(R.id.contactsDenied)!!.visibility)

        // Denied for good: the allow button opens the app's settings, where the user allows it.
        contacts.findViewById<View>(R.id.allowContacts)!!.performClick()
        val settings = shadowOf(main).nextStartedActivityForResult
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS)
        // Grants the permission while "in settings", then returns the settings result. The sheet
        // must then run the pending contact pick.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null)
        idle()
        assertEquals(Intent.ACTION_PICK, shadowOf(main).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun ringtoneIsSetOnceTheSheetGetsWriteSettingsAllowed() {
        val appOps = app.getSystemService(AppOpsManager::class.java)
        // With the write-settings app-op errored, setting a ringtone first shows the permissions
        // sheet.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        open()
        screen.viewBinding.setAsButtons.setAsBtnRingtone.performClick()
        idle()
        tab().fragments.filterIsInstance<PermissionsFragment>().single().requireView().findViewById<View>(R.id.allowSettings)!!.performClick()
        val settings = shadowOf(main).nextStartedActivityForResult
        assertEquals(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.action)
        // The app-op is allowed before the settings result is returned, so the pending set-as can
        // run.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null)
        // Setting the ringtone finishes off the main thread, so the default sound is awaited.
        waitFor { sound(RingtoneManager.TYPE_RINGTONE) != null }
    }

    @Test
    fun lockedRingtoneOpensTheGoPremiumDialog() {
        open(category = 2, ringtone = 0)
        // The third category's first ringtone is locked, and the screen learns this
        // asynchronously, so the lock state is awaited.
        waitFor { screen.isCategoryLocked && screen.lockType == 2 }
        screen.viewBinding.setAsButtons.setAsBtnRingtone.performClick()
        idle()
        // Set-as on a locked ringtone adds the dialog to the screen's child manager under the tag
        // "GoPremium".
        assertTrue(screen.childFragmentManager.findFragmentByTag("GoPremium") is DialogGoPremium)
        // The sound stays unset while the ringtone is locked.
        assertNull(sound(RingtoneManager.TYPE_RINGTONE))
    }

    /** The go-premium dialog of a locked ringtone's set-as, and its first video option. */
    private fun watchVideo() {
        // Set-as on the locked ringtone opens the go-premium dialog, and the option button inside
        // it is pressed after one more idle.
        screen.viewBinding.setAsButtons.setAsBtnRingtone.performClick()
        idle()
        (screen.childFragmentManager.findFragmentByTag("GoPremium") as DialogGoPremium).binding.yearlySubButton.tvProductBtn.performClick()
        idle()
    }

    @Test
    fun watchedVideoUnlocksTheLockedRingtonesSetAs() {
        open(category = 2, ringtone = 0)
        // the premium answer (Room) must be in before the reward, or its false would lock the set-as again
        waitFor { screen.isCategoryLocked && screen.lockType == 2 && screen.rewardedVideoHelper.isAdReady() && screen.viewModel.inAppHelper.purchasesLiveData.value != null }
        watchVideo()
        // Closes the dialog left showing after the reward, so the next set-as tap reaches the
        // screen.
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        screen.viewBinding.setAsButtons.setAsBtnRingtone.performClick()
        // After the reward, the same set-as sets the ringtone.
        waitFor { sound(RingtoneManager.TYPE_RINGTONE) != null }
    }

    @Test
    fun videoThatFailedToLoadTellsWhy() {
        val unlock = (EntryPoints.get(app, AppDependencies::class.java) as AppComponent).adsConfigRepository().adsKeys.adsOnCategoryUnlock
        // Blanks the "rewarded_ringtones" entry of the unlock-ads default config before the app
        // starts.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(unlock.key to unlock.defaultValue.toString().replace(Regex("\"rewarded_ringtones\":\"[^\"]*\""), "\"rewarded_ringtones\":\"\"")))
        open(category = 2, ringtone = 0)
        // The video's load must have failed, with `loadError` set, before the option is pressed.
        waitFor { screen.isCategoryLocked && screen.lockType == 2 && screen.rewardedVideoHelper.loadError != null }
        watchVideo()
        // Pressing the option shows a toast with the text of the failed load.
        assertEquals("Invalid request: missing ad unit id.", ShadowToast.getTextOfLatestToast())
        // No sound is set when the video could not play.
        assertNull(sound(RingtoneManager.TYPE_RINGTONE))
    }

    @Test
    fun offlineSetAsShowsNoInternet() {
        open()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Reports the network as lost to every registered callback.
        shadowOf(cm).networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        idle()
        screen.viewBinding.setAsButtons.setAsBtnRingtone.performClick()
        idle()
        // Set-as while offline shows the activity's no-internet dialog.
        assertTrue(main.noInternetDialog!!.isShowing)
    }

    companion object {
        lateinit var server: HttpServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // One server for all tests of the class, stopped after the last one.
            server = startFeedServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop(0)
    }
}
