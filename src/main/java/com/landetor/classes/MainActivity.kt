/*
 * Hosts the app's main screen: it applies the saved language and theme, picks which content module
 * was last active, and makes that module's graph the navigation start. onCreate either restores
 * the module from the saved bundle or, on a fresh start, reads it from preferences, counts the
 * launch and resets the remote config caches; it then inflates the binding, attaches observers and
 * listeners, registers the notification channel, handles notification extras and may show one
 * subscription status dialog. The companion's lastActiveModule is shared state read by
 * setupNavGraph, getCurrentModuleTitle, onSaveInstanceState and onPause. onResume starts the
 * active-time timer and clears music notifications. onPause stops the timer, counts sessions,
 * sends time events and may post a classical music notification whose tap returns through
 * handleNotificationIntent.
 */
package com.landetor.classes

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import android.text.Html
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RemoteViews

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate

import com.appsflyer.AppsFlyerLib
import com.bestringtonesapps.smsringtones.R
import com.landetor.classes.notifications.NotificationsManager
import com.landetor.core.ads.AdsManager
import com.landetor.core.database.classicalmusic.repository.ClassicalMusicRepository
import com.landetor.core.database.ringtones.repository.RingtonesRepository
import com.landetor.core.events.AppEventsHelper.AnalyticsType
import com.landetor.core.inapp.UtilsSubscriptions.SubscriptionState
import com.landetor.core.usersettings.UserSettings.SystemThemeType
import com.landetor.core.utils.LastActiveModule
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.squareup.picasso.Picasso

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import actions.ButtonAction
import app.billing.BillingRepository
import app.databinding2.ActivityMainBinding
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.landetor.core.utils.Logger
import kotlinx.coroutines.Job
import compat.NotificationChannelFactory
import com.landetor.core.events.AppEventsHelper
import extensions.LifecycleExtensions
import extensions.NavigationExtensions
import utils.LanguageUtils
import app.injection.ActivityTouchListener
import mainscreen.BaseActivity
import app.injection.DialogCancelListener
import app.injection.DialogDismissListener
import app.injection.DialogOptionClickListener
import app.injection.DialogShowListener
import app.injection.MainActivityCallback
import app.injection.MainActivityClickListener
import app.injection.MainActivityObserver
import app.injection.MainActivityDelegate
import app.injection.DialogButtonShowListener
import app.network.ConnectivityLiveData
import player.MusicPlayerState
import app.music.connection.MusicServiceConnection
import prefs.SharedPrefsManager
import app.ads.config.AdsConfigRepository
import remoteconfig.ConfigCompleteListener
import app.ads.config.RemoteConfigIntervalSetter
import k5.DefaultSection
import k5.ShellState
import com.landetor.core.usersettings.UserSettings
import app.session.AppSessionTracker
import transformations.NotificationImageTransformation
import app.storage2.AppUtils
import adbase.OverlayAd
import h4.EventViewModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class MainActivity : BaseActivity(1) {

    /**
     * Every lateinit helper below must be assigned before onCreate first reads it, because reading
     * an unassigned lateinit property throws UninitializedPropertyAccessException. The fresh-start
     * branch of onCreate reads utils, remoteConfigHelper and sharedPrefsManager before any view
     * work is done.
     */
    lateinit var appEventsHelper: AppEventsHelper
    lateinit var ringtonesRepository: RingtonesRepository
    lateinit var userSettings: UserSettings
    lateinit var sharedPrefsManager: SharedPrefsManager
    lateinit var utilsSubscriptions: AppSessionTracker
    lateinit var remoteConfigHelper: AdsConfigRepository
    lateinit var utils: AppUtils
    lateinit var adsManager: AdsManager
    lateinit var inAppHelper: BillingRepository
    lateinit var musicServiceConnection: MusicServiceConnection
    lateinit var classicalMusicRepository: ClassicalMusicRepository

    lateinit var binding: ActivityMainBinding

    /**
     * Set by setupNavGraph on its first call so that the graph is inflated and assigned only once
     * for this activity instance. Later calls return at once, even if lastActiveModule has changed
     * since then.
     */
    var navGraphInitialized = false

    /**
     * The four subscription dialogs are stored so that their listeners can reach them after show.
     * Each one stays null unless the stored state matched it in onCreate and its shown flag was
     * still false.
     */
    var onHoldDialog: AlertDialog? = null

    var gracePeriodDialog: AlertDialog? = null

    var subscriptionRecoveredDialog: AlertDialog? = null

    var subscriptionCanceledDialog: AlertDialog? = null

    var notificationsManager: NotificationsManager? = null
    var noInternetDialog: AlertDialog? = null
    var messageDialog: AlertDialog? = null
    var onConnected: () -> Unit = {}
    var attachedDialog: AlertDialog? = null
    var clearCacheDialog: AlertDialog? = null
    var toggleState = false
    var autoNavDrawerJob: Job? = null
    /**
     * Must be true for onPause to post the music notification. A song name, art link, playback
     * position and duration must also be present, and the activity must not be finishing.
     */
    var premiumNotifEnabled = false
    /**
     * onPause reads the song name and the art link. If either is null, no notification is posted.
     */
    var currentSongName: String? = null
    var currentSongArtUrl: String? = null
    /**
     * Created lazily by viewModels() and kept across configuration changes.
     * handleNotificationIntent sets its goPremiumEvent. onCreate observes its viewEvent and
     * buttonAction.
     */
    val viewModel: EventViewModel by viewModels()
    /**
     * Both states are taken from ShellState. Values set there are seen by the observers that
     * onCreate registers for this activity.
     */
    val contentState = ShellState.contentState
    val touchState = ShellState.touchState
    /**
     * Bundle key under which onSaveInstanceState stores lastActiveModule. The restore branch of
     * onCreate reads the module back from this key.
     */
    val lastActiveModuleKey = "last_active_module_key"
    val tutorialPopupShownCountKey = "TUTORIAL_POP_UP_SHOWN_COUNT_PREFS_KEY"
    val autoNavDrawerCountKey = "AUTO_NAV_DRAWER_COUNT_PREFS_KEY"
    /**
     * When true, onPause returns before it posts a notification and before it sends the pause
     * command to the music service.
     */
    var musicServiceDisabled = false


    /**
     * Set to false to freeze the screen. While it is false, dispatchTouchEvent drops every touch
     * and onBackPressed returns at once.
     */
    var touchEnabled: Boolean = true

    /**
     * Runs before onCreate, so the locale chosen here applies to every string the activity loads,
     * the toolbar title included. A language stored under CHOSEN_LANGUAGE_KEY in the package-named
     * preferences takes priority. Otherwise the default from LanguageUtils is used.
     */
    override fun attachBaseContext(newBase: Context?) {

        val prefs = newBase!!.getSharedPreferences(newBase.packageName, Context.MODE_PRIVATE)
        val defaultLang = LanguageUtils.getDefaultLanguage(newBase)
        val lang =
            if (prefs.contains("CHOSEN_LANGUAGE_KEY")) prefs.getString(
                "CHOSEN_LANGUAGE_KEY", "en"
            ).toString()
            else defaultLang

        // A code with a region ("zh-rTW", as the language list writes it) becomes the tag "zh-TW".
        val locale = Locale.forLanguageTag(lang.replace("-r", "-"))
        // The configuration is given a locale list that holds only the chosen locale.
        // createConfigurationContext then returns a context whose resources use that locale, and
        // the wrapper makes it the activity's base context.
        val config = newBase.resources.configuration.also { it.setLocales(LocaleList(locale)) }
        val newContext = newBase.createConfigurationContext(config)
        super.attachBaseContext(ContextWrapper(newContext))
    }

    /**
     * Ignores all touch events while [touchEnabled] is false
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (touchEnabled) {
            return super.dispatchTouchEvent(ev)
        } else {
            // Returning false without calling super means no view ever receives the event, so no
            // click, scroll or drag can start.
            return false
        }
    }

    /**
     * Closes the section chooser, the tutorial popup or a visible overlay ad before the default back behaviour
     */
    override fun onBackPressed() {

        // Back is ignored while touches are frozen, matching dispatchTouchEvent.
        if (!touchEnabled) return

        // The order of checks sets priority: an open section chooser closes first, then the
        // tutorial popup, then a visible overlay ad. Only when none of these is open does the
        // activity perform its normal back.
        if (binding.sectionChooserView.visibility == View.VISIBLE) {
            // The chooser is told a back selection happened before its sections are animated out.
            binding.sectionChooserView
                .onSectionSelected("ringtones_back")
            binding.sectionChooserView
                .animateSectionsOut()
        } else if (binding.sectionTutorialPopup.isShown) {
            hideSectionPopups()
        } else {
            try {
                // Takes the first ad in the shared container that is an OverlayAd and is visible.
                // A null container or a null list gives null, so the code falls through to the
                // normal back.
                val overlayAd = AdsManager.adsContainer?.ads
                    ?.firstOrNull { it is OverlayAd && it.isVisible() } as? OverlayAd
                if (overlayAd != null) {
                    overlayAd.close()
                } else {
                    super.onBackPressed()
                }
            } catch (e: Exception) {
                // Any exception while finding or closing the ad still leads to the normal back, so
                // the back press is never lost.
                super.onBackPressed()
            }
        }
    }


    companion object {
        /**
         * Kept in the companion, so it outlives a single activity instance within the process.
         * onCreate assigns it, and setupNavGraph, getCurrentModuleTitle, onSaveInstanceState and
         * onPause read it.
         */
        var lastActiveModule: LastActiveModule = LastActiveModule.RINGTONE_MODULE

        /**
         * Define which module should be first initialized based on last active one
         */
        fun setupNavGraph(activity: MainActivity) {

            // Returns early after the first call on this instance, so the graph is never reset
            // while the user is inside it.
            if (activity.navGraphInitialized) return

            activity.navGraphInitialized = true

            val navGraph = NavigationExtensions.getMainNavController(activity)
                .navInflater
                .inflate(R.navigation.nav_graph)
            // This default start is kept when lastActiveModule matches none of the branches below.
            navGraph.setStartDestination(R.id.ringtonesNavGraph)

            // Each module replaces the default start with its own nested graph. For example,
            // WALLPAPER_MODULE makes wallpapersNavGraph the first screen, and CLASSICAL_MUSIC
            // makes it classicalMusicNavGraph.
            when (lastActiveModule) {
                LastActiveModule.RINGTONE_MODULE -> {
                    navGraph.setStartDestination(R.id.ringtonesNavGraph)
                }
                LastActiveModule.WALLPAPER_MODULE -> {
                    navGraph.setStartDestination(R.id.wallpapersNavGraph)
                }
                LastActiveModule.CALL_SCREEN_MODULE -> {
                    navGraph.setStartDestination(R.id.callScreenNavGraph)
                }
                LastActiveModule.LIVE_WALLPAPER_MODULE -> {
                    navGraph.setStartDestination(R.id.liveWallpapersNavGraph)
                }
                LastActiveModule.WHATS_APP_STICKERS -> {
                    navGraph.setStartDestination(R.id.stickers_nav_graph)
                }
                LastActiveModule.UNIT_CONVERTER_MODULE -> {
                    navGraph.setStartDestination(R.id.unitConverterNavGraph)
                }
                LastActiveModule.CLASSICAL_MUSIC -> {
                    navGraph.setStartDestination(R.id.classicalMusicNavGraph)
                }
                else -> {
                }
            }
            val navController = NavigationExtensions.getMainNavController(activity)
            // Setting the graph with no arguments navigates to its chosen start destination.
            navController.setGraph(
                navGraph,
                null
            )
        }

        /**
         * Routes the extras of a notification tap and is called from onCreate and onNewIntent.
         * Missing extras read as -1 and a null intent makes every value null, so only positive
         * values count. Only the first matching check, in the order written, runs.
         */
        fun handleNotificationIntent(
            activity: MainActivity,
            intent: Intent?,
        ) {

            val rateDialogPref = intent?.getIntExtra(
                "65124", -1
            )
            val rateDialogBundle = intent?.getIntExtra(
                "65125", -1
            )
            val newVersionId = intent?.getIntExtra(
                "65123", -1
            )
            val wallpaperId = intent?.getIntExtra(
                "65126", -1
            )
            val premiumMusicId = intent?.getIntExtra(
                "GO_PREMIUM_MUSIC_SERVICE_BUNDLE_ID", -1
            )

            if (premiumMusicId != null && premiumMusicId > 0) { // if id > 0 user is coming from premium music notification
                // Only this exact id, which onPause puts into the classical music notification,
                // has an effect. Any other positive id in this extra does nothing, and it still
                // blocks the later checks.
                if (premiumMusicId == 656129) {
                    val isUserPremium = LanguageUtils.isPremium(activity)
                    if (!isUserPremium) {
                        // Setting goPremiumEvent on the view model signals its observers to open
                        // the premium screen, and a click event is logged. For a premium user,
                        // only a log line is written.
                        activity.viewModel.goPremiumEvent.value = ButtonAction.GO_PREMIUM
                        LanguageUtils.logEvent(activity, "go_pro_music_classical_notif_click")
                    } else {
                        Log.i("notif_tag", "user is allready premium, don't fire fire go pro screen")
                    }
                }
            } else if (newVersionId != null && newVersionId > 0) {
                // The first three of these extras all log the same re-engagement event. The
                // wallpaper extra logs its own event.
                LanguageUtils.logEvent(activity, "re_engage_notif_1_clicked")
            } else if (rateDialogPref != null && rateDialogPref > 0) {
                LanguageUtils.logEvent(activity, "re_engage_notif_1_clicked")
            } else if (rateDialogBundle != null && rateDialogBundle > 0) {
                LanguageUtils.logEvent(activity, "re_engage_notif_1_clicked")
            } else if (wallpaperId != null && wallpaperId > 0) {
                LanguageUtils.logEvent(activity, "unlock_for_free_notif_clicked")
            } else {
                intent?.getStringExtra("NOTIF_BUNDLE_PREMIUM_CAT_ID")
            }
        }
    }


    /**
     * Order matters here. The fresh-start branch reads lateinit helpers, the binding is inflated
     * before any view lookup or listener uses it, and the intent and subscription checks run last,
     * after the views exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppsFlyerLib.getInstance()
            .start(this)


        // A non-null bundle means the activity is being recreated. The module saved by
        // onSaveInstanceState is reused, and the launch counting and remote config reset below are
        // skipped.
        if (savedInstanceState != null) {
            lastActiveModule =
                savedInstanceState.getSerializable(lastActiveModuleKey) as LastActiveModule
        } else {
            // On a fresh start, the module name stored by the helper is mapped to the enum. A
            // missing key reads RINGTONE_MODULE, and an unknown name also falls back to that
            // module.
            val savedModule = utils.sharedPrefsManager.sharedPreferences.getString(
                utils.lastActiveModuleKey, "RINGTONE_MODULE"
            )
            lastActiveModule = when (savedModule) {
                "RINGTONE_MODULE" -> LastActiveModule.RINGTONE_MODULE
                "UNIT_CONVERTER_MODULE" -> LastActiveModule.UNIT_CONVERTER_MODULE
                "CALL_SCREEN_MODULE" -> LastActiveModule.CALL_SCREEN_MODULE
                "LIVE_WALLPAPER_MODULE" -> LastActiveModule.LIVE_WALLPAPER_MODULE
                "CLASSICAL_MUSIC" -> LastActiveModule.CLASSICAL_MUSIC
                "WALLPAPER_MODULE" -> LastActiveModule.WALLPAPER_MODULE
                "WHATS_APP_STICKERS" -> LastActiveModule.WHATS_APP_STICKERS
                else -> LastActiveModule.RINGTONE_MODULE
            }

            // remember the time of the very first launch
            if (LanguageUtils.getLaunchCount(this) == 1L) {
                utils.sharedPrefsManager.sharedPreferences.edit()
                    .putLong(AppUtils.firstEntryTimeKey, System.currentTimeMillis())
                    .apply()
            }

            // The first-launch check above runs before this counter is incremented. The counter
            // lives in the package-named preferences; for example, a stored 4 becomes 5, and a
            // first launch stores 1.
            val sharedPrefs =
                getSharedPreferences(packageName, Context.MODE_PRIVATE)
            var currentLaunch =
                sharedPrefs.getLong("APP_ENTRY_NUM_PREFS_KEY", 0)
            sharedPrefs.edit()
                .putLong("APP_ENTRY_NUM_PREFS_KEY", ++currentLaunch)
                .apply()

            // reset the cached remote values and apply the remote config settings
            Logger.debug()
            remoteConfigHelper.adsOnCategoryUnlock = null
            remoteConfigHelper.adsOnStart = null
            remoteConfigHelper.adsOnSetAs = null
            remoteConfigHelper.adsOnResume = null
            remoteConfigHelper.adsList = null
            remoteConfigHelper.adsListAlt = null
            remoteConfigHelper.adsListExtra = null
            remoteConfigHelper.adsListThird = null
            remoteConfigHelper.premiumCatsCache = null
            remoteConfigHelper.featuredCatsCache = null
            remoteConfigHelper.consentFlag = null
            remoteConfigHelper.cachedFlagB = null
            remoteConfigHelper.cachedFlagC = null
            remoteConfigHelper.cachedPromoNotifVariant = null
            remoteConfigHelper.cachedPremiumScreenVariant = null
            remoteConfigHelper.cachedLtvUserNotificationTime = null
            remoteConfigHelper.cachedIntK = null
            remoteConfigHelper.adsOnBottomScreenCache = null
            remoteConfigHelper.promoNotifPeriods = null
            remoteConfigHelper.cachedTypeCache = null
            // A Firebase Remote Config instance is attached before its settings are applied. The
            // completion listener receives the helper and runs once the asynchronous settings call
            // finishes.
            remoteConfigHelper.remoteConfig = Firebase.remoteConfig
            val configSettings = remoteConfigSettings(RemoteConfigIntervalSetter)
            remoteConfigHelper.remoteConfig.setConfigSettingsAsync(configSettings)
                .addOnCompleteListener(ConfigCompleteListener(remoteConfigHelper, 0))
        }
        // Cleared after either branch, so it is false for the rest of the process once this
        // activity has been created.
        AppUtils.isFreshStart = false

        AdsManager.currentActivity = this
        // Connectivity changes are observed with this activity as the lifecycle owner, so updates
        // are delivered only while the activity is active and stop once it is destroyed.
        ConnectivityLiveData(this).observe(this, MainActivityObserver(this, 0))

        val themeType = LanguageUtils.getSystemThemeType(this)
        when (themeType) {
            // Any theme value other than SystemDefault or Dark selects light mode.
            SystemThemeType.SystemDefault -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            SystemThemeType.Dark -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }

        /**
         * initialize view binding build
         */
        // The binding must exist before the views and observers below use it, and before
        // onBackPressed can read it.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Logger.tag("main_act_tag")
        // The content state is set to DefaultSection before its observer is attached below.
        ShellState.contentState.value = DefaultSection

        // The native ad containers are looked up only after setContentView, because findViewById
        // needs the inflated layout.
        AdsManager.fullscreenNativeParent =
            findViewById<ViewGroup>(R.id.fullscreen_native_parrent)
        AdsManager.bottomSetAsNativeParent =
            findViewById<ViewGroup>(R.id.bottom_set_as__native_parrent)


        // Each observed source gets its own delegate or callback instance, built with this
        // activity and a distinct index.
        LifecycleExtensions.observe(this, contentState, MainActivityDelegate(this, 0))

        LifecycleExtensions.observe(this, touchState, MainActivityDelegate(this, 1))

        LifecycleExtensions.observe(this, UserSettings.languageChanged, MainActivityDelegate(this, 2))

        LifecycleExtensions.observe(
            this,
            remoteConfigHelper.configLoaded,
            MainActivityDelegate(this, 3)
        )

        LifecycleExtensions.observeChanges(this, inAppHelper.subscriptionState, MainActivityCallback(this, 4))

        LifecycleExtensions.observeChanges(this, musicServiceConnection.playbackState, MainActivityCallback(this, 5))

        LifecycleExtensions.observeChanges(this, musicServiceConnection.nowPlaying, MainActivityCallback(this, 6))


        binding.appBarLayout.menuButton.setOnClickListener(
            MainActivityClickListener(this, 0)
        )
        binding.sectionChooserButton.setOnClickListener(
            MainActivityClickListener(this, 1)
        )

        LifecycleExtensions.observe(
            this, EventViewModel.drawerEvent, MainActivityCallback(this, 0)
        )

        LifecycleExtensions.observe(
            this, EventViewModel.continueClicked, MainActivityCallback(this, 1)
        )
        LifecycleExtensions.observe(
            this, EventViewModel.stillListeningEvent, MainActivityCallback(this, 2)
        )
        LifecycleExtensions.observe(
            this, EventViewModel.wikipediaLinkEvent, MainActivityCallback(this, 3)
        )

        EventViewModel.showNotificationPermission.observe(this, MainActivityObserver(this, 1))
        EventViewModel.globalNavEvent.observe(this, MainActivityObserver(this, 2))
        viewModel.viewEvent.observe(this, MainActivityObserver(this, 3))
        // The still-listening dialog's close stops the music
        viewModel.buttonAction.observe(this) { if (it == ButtonAction.DISMISS_STILL_LISTENING) stopMusicService() }

        // lastActiveModule has already been set above, so the title matches the module whose graph
        // will open.
        binding.appBarLayout.toolbarTitle.text = getCurrentModuleTitle()


        /**
         * push notifications
         */
        notificationsManager = NotificationsManager(
            this, ringtonesRepository, userSettings
        )


        // Notification channels exist only from Android 8.0 (API 26). Creating a channel whose id
        // already exists does not reset the settings the user changed, so repeating this on every
        // onCreate is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelFactory.prepare()

            val notificationChannel = NotificationChannelFactory.create()
            NotificationChannelFactory.configure(notificationChannel)

            // Register channel with system
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
        }


        binding.tutorialText.text = resources.getString(R.string.popup_change_sections)

        // The overlay behind the tutorial popup gets its own touch listener.
        binding.tutorialOverlay.setOnTouchListener(
            ActivityTouchListener(this, 0)
        )


        // Handles the extras of the intent that launched the activity. Intents that arrive while
        // it is running go through onNewIntent.
        handleNotificationIntent(this, intent)


        // The stored subscription state, as text, selects at most one dialog below. If the text
        // matches none of the four states, nothing is shown.
        val subscriptionStateInString = sharedPrefsManager.sharedPreferences.getString(
            "CURRENT_SUBS_STATE_PREFS_KEY", ""
        ).toString()

        when (subscriptionStateInString) {

            SubscriptionState.SUBSCRIPTION_CANCELED.value.toString() -> {
                // Each dialog is shown at most once: its flag is checked here and set right after
                // show is called.
                if (!utilsSubscriptions.sharedPrefsManager.sharedPreferences.getBoolean(
                        "SUBSCRIPTION_CANCEL_SHOWN", false
                    )
                ) {
                    val subsIdInString = sharedPrefsManager.sharedPreferences.getString(
                        "CURRENT_SUBS_ID_PREFS_KEY", "default"
                    ).toString()
                    // The link carries the stored subscription id and is handed to the dialog's
                    // show listener.
                    val launch =
                        "https://play.google.com/store/account/subscriptions?sku=$subsIdInString&package=com.bestringtonesapps.smsringtones"


                    var expiredDate: String? = null
                    // The purchase time is stored as text and parsed into a Long. When the key is
                    // absent, the default "0" is parsed.
                    val purchaseTimeInLong: Long =
                        java.lang.Long.valueOf(
                            utilsSubscriptions.sharedPrefsManager.sharedPreferences.getString(
                                "PURCHASE_TIME_PREFS_KEY", "0"
                            )
                        )

                    // The billing code's subscription SKU ids are blank: "" is the monthly one, any
                    // other id is taken as yearly (both branches tested "", leaving the date null).
                    if (subsIdInString == "") {
                        val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy 'at' hh:mm:ss a")
                        val calendar = Calendar.getInstance()
                        // The expiry is the purchase time plus 2592000 seconds (30 days),
                        // converted to milliseconds. For example, a purchase at 0 ms gives
                        // 2,592,000,000 ms.
                        calendar.timeInMillis =
                            purchaseTimeInLong + 2592000L * 1000
                        expiredDate = simpleDateFormat.format(calendar.time)

                    } else {
                        val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy 'at' hh:mm:ss a")
                        val calendar = Calendar.getInstance()
                        // 31449600 seconds is 364 days, added the same way.
                        calendar.timeInMillis =
                            purchaseTimeInLong + 31449600L * 1000
                        expiredDate = simpleDateFormat.format(calendar.time)
                    }


                    // The date is wrapped in a red font tag and placed after the localized text,
                    // separated by a line separator. The whole string is then rendered through
                    // Html.fromHtml.
                    val expireTxt = "<font color='red'>" + expiredDate + "</font>."
                    val defaultMessage =
                        resources.getString(R.string.subscription_expire_txt)
                    val separatorLine = System.getProperty("line.separator")
                    val message: String = defaultMessage + separatorLine + expireTxt

                    val builder = MaterialAlertDialogBuilder(this)

                    builder.setTitle(R.string.subscription_restore)
                    builder.setMessage(Html.fromHtml(message))

                    // The positive button gets no click listener here. The negative button and a
                    // cancel each have their own listener, and canceling is allowed.
                    val restoreBuilder = builder.setNegativeButton(
                        R.string.subscription_not_now_txt,
                        DialogOptionClickListener(this, 1)
                    ).setPositiveButton(
                        R.string.subscription_restore_txt, null
                    )
                    restoreBuilder.setOnCancelListener(DialogCancelListener(this, 0))
                    restoreBuilder.setCancelable(true)


                    subscriptionCanceledDialog = restoreBuilder.create()
                    // Set right after create and before show, so both the show and dismiss
                    // listeners are in place when the dialog first appears.
                    subscriptionCanceledDialog!!.setOnShowListener(
                        DialogButtonShowListener(this, launch, 1)
                    )
                    subscriptionCanceledDialog?.setOnDismissListener(
                        DialogDismissListener(this, 2)
                    )
                    subscriptionCanceledDialog?.show()

                    utilsSubscriptions.sharedPrefsManager
                        .sharedPreferences.edit()
                        .putBoolean("SUBSCRIPTION_CANCEL_SHOWN", true)
                        .apply()
                }
            }


            SubscriptionState.SUBSCRIPTION_RECOVERED.value.toString() -> {

                // Reads the leave time that onPause writes each time the activity goes to the
                // background.
                val timeInLong =
                    utilsSubscriptions.sharedPrefsManager.sharedPreferences.getLong(
                        "TIME_WHEN_USER_LEAVE_THE_APP", 0
                    )
                // The dialog is shown only if the app was left less than a day ago (3600 × 24 ×
                // 1000 ms) and the dialog has not been shown before. For example, a leave 30 hours
                // ago skips it; a missing time reads 0, which is far in the past.
                if (System.currentTimeMillis() - timeInLong < 3600 * 24 * 1000
                    && !utilsSubscriptions.sharedPrefsManager
                        .sharedPreferences.getBoolean("SUBSCRIPTION_RECOVERED_SHOWN", false)
                ) {
                    val builder = MaterialAlertDialogBuilder(this)

                    builder.setTitle(R.string.subscription_success)
                    builder.setMessage(R.string.subscription_payment_fixed)
                    builder.setIcon(R.drawable.ic_card_success)
                    // OK only dismisses the dialog, and this dialog has no negative button.
                    builder.setPositiveButton(
                        R.string.dialog_ok, null
                    ).setCancelable(true)


                    subscriptionRecoveredDialog = builder.create()
                    subscriptionRecoveredDialog!!.setOnShowListener(
                        DialogShowListener(this, 0)
                    )
                    subscriptionRecoveredDialog?.setOnDismissListener(
                        DialogDismissListener(this, 0)
                    )
                    subscriptionRecoveredDialog?.show()

                    utilsSubscriptions.sharedPrefsManager
                        .sharedPreferences.edit()
                        .putBoolean("SUBSCRIPTION_RECOVERED_SHOWN", true)
                        .apply()
                }
            }

            SubscriptionState.SUBSCRIPTION_IN_GRACE_PERIOD.value.toString() -> {
                if (!utilsSubscriptions.sharedPrefsManager
                        .sharedPreferences.getBoolean(
                            "SUBSCRIPTION_GRACE_PERIOD_DIALOG_SHOWN", false
                        )
                ) {
                    val builder = MaterialAlertDialogBuilder(this)

                    builder.setTitle(R.string.subscription_payment_declined)
                    builder.setMessage(R.string.subscription_update_payemnt_method)
                    builder.setIcon(R.drawable.ic_card_warning)
                    // The grace period and on-hold dialogs pass the same index to the
                    // negative-button listener. They differ in their cancel, show and dismiss
                    // listeners.
                    val fixBuilder = builder.setNegativeButton(
                        R.string.subscription_not_now_txt,
                        DialogOptionClickListener(this, 2)
                    ).setPositiveButton(
                        R.string.subscription_fix_txt, null
                    )
                    fixBuilder.setOnCancelListener(DialogCancelListener(this, 1))
                    fixBuilder.setCancelable(true)


                    gracePeriodDialog = fixBuilder.create()
                    gracePeriodDialog!!.setOnShowListener(
                        DialogShowListener(this, 1)
                    )
                    gracePeriodDialog?.setOnDismissListener(
                        DialogDismissListener(this, 3)
                    )
                    gracePeriodDialog?.show()

                    utilsSubscriptions.sharedPrefsManager
                        .sharedPreferences.edit()
                        .putBoolean("SUBSCRIPTION_GRACE_PERIOD_DIALOG_SHOWN", true)
                        .apply()
                }
            }

            SubscriptionState.SUBSCRIPTION_ON_HOLD.value.toString() -> {
                if (!utilsSubscriptions.sharedPrefsManager
                        .sharedPreferences.getBoolean("SUBSCRIPTION_ON_HOLD_DIALOG_SHOWN", false)
                ) {
                    val builder = MaterialAlertDialogBuilder(this)

                    builder.setTitle(R.string.subscription_on_hold)
                    builder.setMessage(R.string.subscription_regain_status)
                    builder.setIcon(R.drawable.ic_card_error)

                    // Same layout as the grace period dialog, with its own flag, so each of the
                    // two can be shown once on its own.
                    val fixBuilder = builder.setNegativeButton(
                        R.string.subscription_not_now_txt, DialogOptionClickListener(this, 2)
                    ).setPositiveButton(
                        R.string.subscription_fix_txt, null
                    )
                    fixBuilder.setOnCancelListener(DialogCancelListener(this, 2))
                    fixBuilder.setCancelable(true)


                    onHoldDialog = fixBuilder.create()
                    onHoldDialog!!.setOnShowListener(
                        DialogShowListener(this, 2)
                    )
                    onHoldDialog?.setOnDismissListener(
                        DialogDismissListener(this, 5)
                    )
                    onHoldDialog?.show()

                    utilsSubscriptions.sharedPrefsManager
                        .sharedPreferences.edit()
                        .putBoolean("SUBSCRIPTION_ON_HOLD_DIALOG_SHOWN", true)
                        .apply()
                }
            }
        }
    }

    /**
     * Called when the running activity receives a new intent, for example another notification
     * tap, so that intent's extras are handled as well.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleNotificationIntent(this, intent)
    }

    /**
     * Hides the tutorial overlay and the popup together. onBackPressed calls this when the popup
     * is shown.
     */
    fun hideSectionPopups() {
        binding.tutorialOverlay.visibility = View.GONE
        binding.sectionTutorialPopup.visibility = View.GONE
    }

    fun stopMusicService() {
        // Does nothing when the connection has no media controller.
        musicServiceConnection.mediaController?.run {
            transportControls.stop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Playback is stopped only when the activity is really closing, not when it is recreated
        // for a configuration change.
        if (isFinishing) {
            stopMusicService()
        }
    }


    /**
     * Tries the store app first by pinning the intent to its package. If starting that throws, the
     * store web page is opened instead, and a second failure is ignored.
     */
    fun openPlayStore() {
        try
        {
            //Android Market
            val i = Intent(
                Intent.ACTION_VIEW
            )
            i.setPackage("com.android.vending")
            i.data = Uri.parse(
                "market://details?id=com.bestringtonesapps.smsringtones"
            )
            startActivity(i)
        } catch (ex: Exception) {

            try {
                //browser

                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + "com.bestringtonesapps.smsringtones")
                    )
                )

            } catch (ex1: Exception) { }
        }
    }

    /**
     * Opens the payment methods page with a view intent. If starting it throws, the same intent is
     * tried once more, and a second failure is ignored.
     */
    fun openPaymentMethods() {
        try
        {
            val i = Intent(
                Intent.ACTION_VIEW
            )
            i.data = Uri.parse(
                "https://play.google.com/store/paymentmethods"
            )
            startActivity(i)
        } catch (ex: Exception) {

            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/paymentmethods"
                        )
                    )
                )

            } catch (ex1: Exception) {
            }
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the companion's module so that the restore branch of onCreate can read it after
        // recreation.
        outState.putSerializable(lastActiveModuleKey, lastActiveModule)
        super.onSaveInstanceState(outState)
    }


    override fun onResume() {
        super.onResume()

        Logger.debug()
        // Purchases are queried in the background only for users who are not premium and only when
        // the billing client reports ready.
        if (!(inAppHelper.isPremiumUser.value as Boolean) && inAppHelper.billingClient.isReady()) {
            val billingRepository = inAppHelper
            GlobalScope.launch {
                billingRepository.queryPurchases()
            }
        }

        val activeTimeTimer = AppUtils.totalActiveTimeTimer
        // The shared timer is reset and restarted on each resume, so onPause measures only this
        // stay in the foreground.
        activeTimeTimer.reset()
        // Restores the timestamp that onPause stores under the same key.
        AppUtils.currentTimestampInLong =
            utils.sharedPrefsManager.sharedPreferences.getLong(
                utils.currentTimestampKey, 0
            )
        if (!activeTimeTimer.isRunning) {
            activeTimeTimer.start()
        }

        // clear the premium music notifications
        notificationsManager?.let { notificationsManager ->
            val notificationManager =
                notificationsManager.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // 656129 is the id that onPause posts for classical music, so returning to the app
            // removes that notification.
            notificationManager.cancel(656129)
            notificationManager.cancel(656130)
        }
    }


    /**
     * Handle user inside the app stats and send it to analytics system.
     */
    override fun onPause() {
        super.onPause()

        // The leave time stored here is read by onCreate's check for the recovered-subscription
        // dialog.
        utilsSubscriptions.sharedPrefsManager
            .sharedPreferences.edit()
            .putLong(
                "TIME_WHEN_USER_LEAVE_THE_APP",
                System.currentTimeMillis()
            )
            .apply()

        val utilsPrefs = utils.sharedPrefsManager.sharedPreferences
        val sessionsCount = utilsPrefs.getInt(AppUtils.validSessionsCountKey, 0)
        val activeTimeTimer = AppUtils.totalActiveTimeTimer
        // count the session only if it lasted long enough, capped at 10000
        if (activeTimeTimer.elapsed(TimeUnit.SECONDS) > utils.minSessionSeconds) {
            // A session must last strictly longer than the minimum to count. For example, a stored
            // count of 9999 becomes 10000, and a stored 10000 stays at 10000.
            val newCount = sessionsCount + 1
            utilsPrefs.edit()
                .putInt(AppUtils.validSessionsCountKey, if (newCount > 10000) 10000 else newCount)
                .apply()
        }
        if (activeTimeTimer.isRunning) {
            activeTimeTimer.stop()
        }
        val currentTimestamp = LanguageUtils.getCurrentTimestamp()
        // The timestamp stored here is read back in onResume.
        utilsPrefs.edit().putLong(utils.currentTimestampKey, currentTimestamp).apply()
        // Each threshold is taken as whole seconds, and every threshold passed sends its own event
        // to three analytics targets on every pause. For example, a threshold of 60 gives the name
        // total_time_spent_60_seconds.
        for (threshold in utils.timeSpentThresholds) {
            val seconds = threshold.toInt()
            val eventName = "total_time_spent_" + seconds + "_seconds"
            if (LanguageUtils.getCurrentTimestamp() > seconds) {
                utils.appEventsHelper.sendEvent(
                    listOf(AnalyticsType.Firebase, AnalyticsType.Flurry, AnalyticsType.AppsFlyer),
                    true,
                    eventName
                )
            }
        }

        // The return skips both the notification and the pause command below.
        if (musicServiceDisabled) return

        if (premiumNotifEnabled && !isFinishing) {

            val playbackStateCompat = musicServiceConnection.playbackState.value as PlaybackStateCompat?

            val currentPosition: Long? = playbackStateCompat?.run {
                if (state == PlaybackStateCompat.STATE_PLAYING) {
                    ((SystemClock.elapsedRealtime() - lastPositionUpdateTime) * playbackSpeed + position).toLong()
                } else {
                    position
                }
            }

            Log.i("test_no_premium_user", "fire notif for non premium user")
            notificationsManager?.let { notificationsManager ->

                val module = lastActiveModule
                val songName = currentSongName
                val imgUrl = currentSongArtUrl
                val songDuration = MusicPlayerState.songDuration?.value

                if (songName != null && imgUrl != null && currentPosition != null && songDuration != null) {

                    // Only the classical music module has a notification id. Any other module
                    // gives -1, so nothing is posted.
                    val notificationId: Int = when (module) {
                        LastActiveModule.CLASSICAL_MUSIC -> 656129
                        else -> -1
                    }

                    if (notificationId >= 0) {
                        val context = notificationsManager.context

                        val musicSongIntent = Intent(
                            context, MainActivity::class.java
                        )
                        // The tap extra carries the same id, which lets handleNotificationIntent
                        // send non-premium users to the premium screen.
                        musicSongIntent
                            .putExtra("GO_PREMIUM_MUSIC_SERVICE_BUNDLE_ID", notificationId)

                        // From Android 12, a PendingIntent must declare its mutability, hence
                        // FLAG_IMMUTABLE. FLAG_UPDATE_CURRENT refreshes the extras of a matching
                        // intent, and FLAG_ONE_SHOT lets it fire only once.
                        val contentIntent = PendingIntent.getActivity(
                            context,
                            0,
                            musicSongIntent,
                            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )

                        val customView = RemoteViews(context.packageName, R.layout.custom_music_service_notif)

                        val notificationBuilder = NotificationCompat.Builder(context, NotificationChannelFactory.CHANNEL_ID)
                        notificationBuilder.setSmallIcon(R.drawable.ic_notification_small)
                        notificationBuilder.setColorized(true)
                        notificationBuilder.setCustomContentView(customView)
                        notificationBuilder.setContentIntent(contentIntent)
                        notificationBuilder.setContentTitle(context.resources.getString(R.string.app_name))
                        notificationBuilder.setAutoCancel(true)
                        notificationBuilder.setSound(
                            RingtoneManager.getDefaultUri(
                                RingtoneManager.TYPE_NOTIFICATION
                            )
                        )
                        // The notification holds this same RemoteViews object, so the text and
                        // progress set below are included when it is posted.
                        val notification = notificationBuilder.build()

                        customView.setTextViewText(R.id.song_name, songName)
                        customView.setTextViewText(
                            R.id.current_song_progress,
                            AppUtils.formatDuration(currentPosition)
                        )
                        customView.setTextViewText(
                            R.id.total_song_duration,
                            AppUtils.formatDuration(songDuration)
                        )
                        // Progress is measured in parts per thousand. For example, a position of
                        // 30000 out of 120000 gives 250 of the bar's 1000.
                        val percentageOfListenSong: Double = (currentPosition.toDouble() / songDuration) * 1000
                        customView.setProgressBar(R.id.progressBar, 1000, percentageOfListenSong.toInt(), false)

                        // Picasso loads the cover art asynchronously. When the load finishes, it
                        // sets the image on song_icon and reposts the notification under the same
                        // id.
                        Picasso.get().load(imgUrl).transform(
                            NotificationImageTransformation(context, 7, 2)
                        ).into(
                            customView,
                            R.id.song_icon, notificationId, notification
                        )

                        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(
                            notificationId, notification
                        )

                        // Logs an impression event only for the classical music id.
                        if (notificationId == 656129) {
                            LanguageUtils.logEvent(
                                context,
                                "go_pro_music_classical_notif_imp"
                            )
                        }
                    }
                }
            }
        }

        // The pause is sent after the position was read above, so the notification shows where
        // playback stopped.
        musicServiceConnection.sendCommand(
            "PAUSE_CURRENT_SONG_PLAYBACK"
        )
    }

    /**
     * Any module not listed falls back to the ringtones title, as setupNavGraph falls back to the
     * ringtones graph.
     */
    fun getCurrentModuleTitle(): String {
        return when (lastActiveModule) {
            LastActiveModule.RINGTONE_MODULE -> resources.getString(R.string.title_ringtones)
            LastActiveModule.WALLPAPER_MODULE -> resources.getString(R.string.title_wallpapers)
            LastActiveModule.CALL_SCREEN_MODULE -> resources.getString(R.string.title_callscreen)
            LastActiveModule.LIVE_WALLPAPER_MODULE -> resources.getString(R.string.title_livewallpaper)
            LastActiveModule.WHATS_APP_STICKERS -> resources.getString(R.string.title_stickers)
            LastActiveModule.UNIT_CONVERTER_MODULE -> resources.getString(R.string.title_unitconverter)
            LastActiveModule.CLASSICAL_MUSIC -> resources.getString(R.string.title_classical_music)
            else -> resources.getString(R.string.title_ringtones)
        }
    }
}
