/*
 * Robolectric tests of MainActivity as the app shell: settings rows, dialogs raised through the
 * view model's viewEvent, subscription-state dialogs, music-service feedback, language changes,
 * Back handling, list native ads and module switching. A music service is bound before each test,
 * and the controllers built through start go into started so finish can tear them down and reset
 * the process-wide night mode. Tests drive the app through app-wide LiveData objects on
 * EventViewModel, UserSettings and ShellState, and through the default shared preferences.
 * keepOnly strips observers that earlier tests' activities left on those objects, and idle after
 * each step lets posted main-thread work finish before asserting.
 */
package com.landetor.classes

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.media.session.MediaController
import android.media.session.PlaybackState
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.navigation.Navigation
import com.landetor.core.usersettings.UserSettings
import androidx.recyclerview.widget.RecyclerView
import language.LanguageList
import java.io.File
import actions.ButtonAction
import app.injection.AppComponent
import app.ui.dialog.StillListeningDialog
import app.music.connection.MusicService2
import dagger.hilt.EntryPoints
import t3.AppDependencies
import com.bestringtonesapps.smsringtones.R
import g4.ConfettiNavEvent
import g4.CreditsNavEvent
import g4.ErrorNavEvent
import g4.ForceUpdateNavEvent
import g4.RateDialogNavEvent
import g4.SubscribedNavEvent
import h4.EventViewModel
import k5.ShellState
import k5.ContentLoaded
import app.ui.dialog.NotifPermissionDialog
import app.ui.dialog.SubscribedDialogFragment
import android.provider.Settings
import g4.NoInternetNavEvent
import ui.nativead.list.RingtoneListNativeAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShellTest {
    /**
     * A getter, so every access reads the application of the test now running rather than one
     * captured earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Set by bindService before each test; the music test sends its commands through it.
     */
    private lateinit var musicService: MusicService2

    @Before
    fun bindService() { musicService = bindMusicService() }

    private val started = mutableListOf<ActivityController<*>>()

    /** The night mode is process-wide: leave it as the next test expects it, with no activity of this test behind. */
    @After
    fun finish() {
        // runCatching per controller, so a failure on one does not keep the rest from going
        // through pause, stop and destroy.
        started.forEach { runCatching { it.pause().stop().destroy() } }
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /**
     * The preferences file named after the package, which holds every key these tests write and
     * read.
     */
    private val prefs get() = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)

    /**
     * idle() runs only what is due now; idle(n) moves the fake clock n seconds and runs what falls
     * due, e.g. idle(31 * 60) covers 31 minutes.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Starts MainActivity as ConsentActivity opens it. */
    private fun start(intent: Intent = Intent(app, MainActivity::class.java)): ActivityController<MainActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { started += it }
        idle(1)
        return main
    }

    /**
     * The !! fails the test when the view is not in the hierarchy; the idle lets navigation or
     * dialogs posted by the click settle.
     */
    private fun MainActivity.click(id: Int) { findViewById<View>(id)!!.performClick(); idle(1) }
    /**
     * currentDestination is null before the graph is set, and the !! then fails the test.
     */
    private fun MainActivity.destination() = Navigation.findNavController(this, R.id.nav_host_fragment).currentDestination!!
    /** Activities of earlier tests stay resumed and keep observing the app-wide events: only [owner] is to get them. */
    private fun LiveData<*>.keepOnly(owner: LifecycleOwner) {
        // Reads LiveData's private observer map by reflection; each entry's value is an observer
        // wrapper, and its private mOwner field yields the lifecycle owner it was registered with.
        @Suppress("UNCHECKED_CAST")
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(this) as Iterable<Map.Entry<Any, Any>>
        // Owners are compared by identity, and removeObservers drops every observer of each other
        // owner, so only the given owner keeps reacting.
        observers.map { it.value.javaClass.getDeclaredField("mOwner").apply { isAccessible = true }.get(it.value) as LifecycleOwner }
            .filter { it !== owner }.forEach { removeObservers(it) }
    }
    /**
     * Casts to the AppCompat AlertDialog; the manage-consent dialog is a platform
     * android.app.AlertDialog and is read directly instead.
     */
    private fun lastDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun settingsRowsWork() {
        EventViewModel.continueClicked.value = true // as once a user has passed the splash
        // The consent preferences are kept in consent so the personalised flag the manage-consent
        // dialog writes can be read at the end.
        val consent = app.getSharedPreferences("ump_consent", Context.MODE_PRIVATE).apply { edit().putInt("status", 3).apply() }
        // ConsentActivity is tracked in started too, so finish tears it down with the rest.
        started += Robolectric.buildActivity(ConsentActivity::class.java).setup(); idle(1)
        val main = start()
        val activity = main.get()
        activity.click(R.id.section_chooser_button)
        assertEquals(R.id.settingsFragment, activity.destination().id)
        assertTrue(activity.findViewById<View>(R.id.cl_cache_wrap)!!.isShown)
        assertFalse(activity.binding.appBarLayout.menuButton.isShown)

        // A file is placed in picasso-cache so that confirming the clear-cache dialog can be shown
        // to delete the directory itself.
        val cache = File(activity.cacheDir, "picasso-cache").apply { mkdirs(); File(this, "x").writeText("x") }
        activity.click(R.id.cl_cache_wrap)
        lastDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        assertFalse(cache.exists())

        activity.click(R.id.notif_switch)
        // The read defaults to true, so false proves the switch click wrote the key.
        assertFalse(prefs.getBoolean("NOTIFS_ON_KEY", true))

        activity.click(R.id.privacy_wrap)
        // nextStartedActivity returns the intent the privacy row started, here a view intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.manage_consent_wrap)!!.visibility)
        activity.click(R.id.manage_consent_wrap)
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(Dialog.BUTTON_NEGATIVE).performClick(); idle()
        // The read defaults to true, so the negative button must have stored false for this to
        // pass.
        assertFalse(consent.getBoolean("personalised", true))

        activity.click(R.id.theme_wrap)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.darkRadioBtn)!!.performClick(); idle(1)
        // The default night mode is process-wide state, which is why finish sets it back after
        // every test.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The recreated activity stays in settings; the first Back leaves it and the toolbar comes back.
        main.get().run {
            assertEquals(R.id.settingsFragment, destination().id)
            assertTrue(findViewById<View>(R.id.theme_wrap)!!.isShown)
            // Back from settings must land on the entry fragment, and only then does the toolbar's
            // menu button show again.
            onBackPressed(); idle(1)
            assertEquals(R.id.entryActivityFragment, destination().id)
            assertTrue(binding.appBarLayout.menuButton.isShown)
        }
    }

    @Test
    fun dialogsShowAndClose() {
        val activity = start().get()
        // The dialog is closed below by a network change, not by any of its callbacks, which are
        // all no-ops.
        activity.viewModel.viewEvent.value = NoInternetNavEvent({}, {}, {}, true); idle()
        val noInternet = lastDialog()
        val cm = activity.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(12); shadowOf(it).addCapability(16) }
        // Every network callback registered on the shadow connectivity manager is told that the
        // active network has the new capabilities; the no-internet dialog must close on that
        // alone.
        shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(cm.activeNetwork!!, caps) }
        idle()
        assertFalse(noInternet.isShowing)

        var retried = false
        // The retry lambda flips retried, so the positive button must call it.
        activity.viewModel.viewEvent.value = ErrorNavEvent({ retried = true }, {}, true); idle()
        lastDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        assertTrue(retried)
    }

    @Test
    fun canceledSubscriptionShowsItsExpiryDate() {
        // With a purchase time of 0, the expiry text built for this subscription state must still
        // contain no null.
        prefs.edit().putString("CURRENT_SUBS_STATE_PREFS_KEY", "1").putString("PURCHASE_TIME_PREFS_KEY", "0").apply()
        start()
        // The first dialog shown since the test began is the one start raised from these
        // preferences.
        val message = (ShadowDialog.getShownDialogs().first() as Dialog).findViewById<TextView>(android.R.id.message)!!.text
        assertFalse(message.contains("null"))
    }

    @Test
    fun premiumMusicNotificationOpensGoPremium() {
        // Starting with this extra must turn into a GO_PREMIUM event on the activity's view model.
        val activity = start(Intent(app, MainActivity::class.java).putExtra("GO_PREMIUM_MUSIC_SERVICE_BUNDLE_ID", 656129)).get()
        assertEquals(ButtonAction.GO_PREMIUM, activity.viewModel.goPremiumEvent.value)
    }

    @Test
    fun pauseCountsTheSession() {
        start().pause()
        // One pause counts exactly one session and stores a leave time above zero.
        assertEquals(1L, prefs.getLong("APP_ENTRY_NUM_PREFS_KEY", 0))
        assertTrue(prefs.getLong("TIME_WHEN_USER_LEAVE_THE_APP", 0) > 0)
    }

    @Test
    fun musicShowsItsSongAndAsksIfStillListening() {
        // The song row is written straight into the music database through Room's open helper, so
        // the service can find media id 7.
        val activity = start().get()
        (EntryPoints.get(app, AppDependencies::class.java) as AppComponent).classicalMusicDatabase.get()
            .openHelper.writableDatabase.execSQL("INSERT INTO Song VALUES ('7', 'Air', 'air.png')")
        val controller = activity.musicServiceConnection.mediaController!!
        musicService.receive(controller) { onPlayFromMediaId("7", null) }; idle()
        // Polls up to 3000 times with 20 ms of real sleep each, about a minute, since the song
        // name arrives through work that real time, not the fake clock, lets finish.
        repeat(3000) { if (activity.currentSongName == null) { Thread.sleep(20); idle() } }
        assertEquals("Air", activity.currentSongName)
        assertTrue(activity.premiumNotifEnabled)

        // 31 fake minutes run after the timer command; by then the premium notification is off and
        // the still-listening dialog is shown.
        musicService.receive(controller) { onCommand("START_STILL_LISTENING_TIMER", null, null) }; idle(31 * 60)
        assertFalse(activity.premiumNotifEnabled)
        val dialog = activity.supportFragmentManager.findFragmentByTag("StillListeningDialog") as StillListeningDialog
        dialog.requireView().findViewById<View>(R.id.dismissBtn)!!.performClick(); idle()
        val controls = (controller.mediaController as MediaController).transportControls
        // Dismissing that dialog must send a stop through the session's transport controls, which
        // the shadow records as the last action.
        assertEquals(PlaybackState.ACTION_STOP, shadowOf(controls).lastPerformedAction)
    }

    @Test
    fun choosingALanguageRecreatesTheActivityInItAndStaysInSettings() {
        EventViewModel.continueClicked.value = true // as once a user has passed the splash
        val main = start()
        main.get().click(R.id.section_chooser_button)
        main.get().click(R.id.language_wrap)
        // Applied after the language list opens, so only this activity reacts to the change and
        // recreates.
        UserSettings.languageChanged.keepOnly(main.get())
        val list = main.get().findViewById<RecyclerView>(R.id.language_list)!!
        assertTrue(list.isShown)
        // indexOfFirst gives -1 when no "de" entry exists, and findViewHolderForAdapterPosition
        // returns null for a row not laid out; either way the !! fails the test.
        list.findViewHolderForAdapterPosition(LanguageList.languages.indexOfFirst { it.code == "de" })!!.itemView.performClick(); idle(1)
        assertEquals("de", prefs.getString("CHOSEN_LANGUAGE_KEY", null))
        // The recreated activity's configuration must carry the chosen locale first.
        assertEquals("de", main.get().resources.configuration.locales[0].language)
        assertEquals(R.id.settingsFragment, main.get().destination().id)
        assertTrue(main.get().findViewById<View>(R.id.language_wrap)!!.isShown)
    }

    @Test
    fun settingsBackFromTheLanguageListObservesAsBefore() {
        EventViewModel.continueClicked.value = true // as once a user has passed the splash
        val main = start()
        main.get().click(R.id.section_chooser_button)
        // The observer snapshot taken on the settings page must equal the one taken after
        // returning from the language list, so the return neither adds nor drops observers of
        // cacheClearedEvent.
        val before = observers(UserSettings.cacheClearedEvent)
        main.get().click(R.id.language_wrap)
        // Keeps the shell-state observers of other tests' activities from reacting while this
        // activity goes back.
        ShellState.contentState.keepOnly(main.get())
        main.get().onBackPressed(); idle(1)
        assertTrue(main.get().findViewById<View>(R.id.language_wrap)!!.isShown)
        assertEquals(before, observers(UserSettings.cacheClearedEvent))
    }

    @Test
    fun backClosesTheChooserThenTheTutorialPopup() {
        val activity = start().get()
        // Content arriving shows the overlay and counts one tutorial popup showing in the
        // preferences.
        ShellState.contentState.value = ContentLoaded; idle()
        assertEquals(View.VISIBLE, activity.binding.overlay.contentView.visibility)
        assertEquals(1, prefs.getInt("TUTORIAL_POP_UP_SHOWN_COUNT_PREFS_KEY", 0))
        activity.click(R.id.menu_button)
        // The first Back closes only the section chooser and leaves the tutorial popup visible.
        activity.onBackPressed(); idle(1)
        assertEquals(View.GONE, activity.binding.sectionChooserView.visibility)
        assertEquals(View.VISIBLE, activity.binding.sectionTutorialPopup.visibility)
        // No idle here: the popup must already be hidden when onBackPressed returns, and the
        // activity must not finish.
        activity.onBackPressed()
        assertEquals(View.GONE, activity.binding.sectionTutorialPopup.visibility)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun navigationDialogsDoWhatTheySay() {
        val activity = start().get()
        val events = activity.viewModel.viewEvent
        events.value = RateDialogNavEvent; idle()
        lastDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        // The rate dialog's positive button opens the store page for this package.
        assertEquals("market://details?id=${app.packageName}", shadowOf(activity).nextStartedActivity.dataString)

        events.value = CreditsNavEvent("Sounds: the authors"); idle()
        // The credits dialog shows the event's text unchanged as its message.
        assertEquals("Sounds: the authors", lastDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())

        events.value = ConfettiNavEvent; idle()
        assertTrue(activity.binding.konfettiView.isActive())

        events.value = SubscribedNavEvent; idle()
        val fragments = activity.supportFragmentManager
        (fragments.findFragmentByTag("UserSubscribedDialog") as SubscribedDialogFragment).binding.okButton.performClick(); idle()
        assertNull(fragments.findFragmentByTag("UserSubscribedDialog"))

        events.value = ForceUpdateNavEvent; idle()
        // The force-update dialog finishes the activity, which is why this step comes last in the
        // test.
        lastDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun subscriptionDialogsOpenTheirPages() {
        val main = start()
        // Writes the subscription state, then recreates the same controller so the new activity
        // reads that state as it starts.
        fun show(state: Int): MainActivity {
            prefs.edit().putString("CURRENT_SUBS_STATE_PREFS_KEY", "$state").apply()
            main.recreate(); idle()
            return main.get()
        }
        // Clicks the dialog's positive button and returns the intent it started, or null when it
        // started none.
        fun MainActivity.positive(dialog: AlertDialog?): Intent? {
            dialog!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
            return shadowOf(this).nextStartedActivity
        }
        val paymentMethods = "https://play.google.com/store/paymentmethods"
        // Only the start of the subscriptions URL is checked.
        show(1).run { assertTrue(positive(subscriptionCanceledDialog)!!.dataString!!.startsWith("https://play.google.com/store/account/subscriptions")) }
        show(3).run { assertEquals(paymentMethods, positive(gracePeriodDialog)!!.dataString) }
        show(4).run { assertEquals(paymentMethods, positive(onHoldDialog)!!.dataString) }
        show(2).run {
            val recovered = subscriptionRecoveredDialog
            // The recovered dialog starts nothing and only closes itself.
            assertNull(positive(recovered))
            assertFalse(recovered!!.isShowing)
        }
    }

    @Test
    fun notificationPrePermissionAsksThenCloses() {
        val activity = start().get()
        EventViewModel.showNotificationPermission.value = true; idle()
        val fragments = activity.supportFragmentManager
        (fragments.findFragmentByTag("NotifStandardPrePermission") as NotifPermissionDialog).binding.continueButton.performClick(); idle()
        // The notification settings screen is started through the application, so it is read from
        // the application's shadow, not the activity's.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).nextStartedActivity.action)
        assertNull(fragments.findFragmentByTag("NotifStandardPrePermission"))
        // A later activity is not asked again.
        assertNull(start().get().supportFragmentManager.findFragmentByTag("NotifStandardPrePermission"))
    }

    @Test
    fun moduleSwitchRemovesTheListNativeAds() {
        val activity = start().get()
        val loader = activity.adsManager.nativeAdsLoader
        // A list native ad built with the first list ad id and 7, loaded through the activity's
        // own ads manager.
        val ad = RingtoneListNativeAd(app, loader.configRepository.getAdsList().adIDS[0].adID!!, 7, loader.adsRevenueHelper, loader.eventsHelper)
        loader.loadAds(listOf(ad)); idle()
        assertTrue(activity.adsManager.canShowNativeAd(ad))
        activity.click(R.id.menu_button)
        activity.click(R.id.wallpapers_section)
        // After the switch to wallpapers, the ad must be neither held by the banner loader nor
        // showable.
        assertFalse(ad in activity.adsManager.bannerAdsLoader.nativeAds || activity.adsManager.canShowNativeAd(ad))
    }

    @Test
    fun sectionChooserSwitchesTheModuleForThisAndTheNextStart() {
        val activity = start().get()
        activity.click(R.id.menu_button)
        activity.click(R.id.wallpapers_section)
        // The current destination's parent graph identifies the active module.
        assertEquals(R.id.wallpapersNavGraph, activity.destination().parent!!.id)
        assertEquals(activity.getString(R.string.title_wallpapers), activity.binding.appBarLayout.toolbarTitle.text)
        assertEquals("WALLPAPER_MODULE", prefs.getString("LAST_ACTIVE_MODULE", null))

        // A fresh start reads LAST_ACTIVE_MODULE: the title is wallpapers even before the splash
        // is passed, and passing it enters the wallpapers graph.
        start().get().run {
            assertEquals(getString(R.string.title_wallpapers), binding.appBarLayout.toolbarTitle.text)
            EventViewModel.continueClicked.value = true; idle(1)
            assertEquals(R.id.wallpapersNavGraph, destination().parent!!.id)
        }
    }
}
