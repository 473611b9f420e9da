/*
 * Drives the detail screen for one ringtone: playback controls, set-as buttons for ringtone,
 * alarm, notification, contact and download, plus overlay native ads, premium and rate prompts,
 * and analytics. injectDependencies fills the lateinit services from the application's entry
 * point, and setUpViewModel copies them into SingleRingtoneViewModel together with the player and
 * download LiveData, so it needs those fields set first. onViewCreated restores the last set-as
 * selection, binds the ringtone, and hands clicks, observers and back presses to helper objects
 * that take this fragment and a mode number. Those helpers call back into the public methods and
 * fields here. ringtoneUrl, ringtoneName and setAsType are the shared state that handleSetAs,
 * onActivityResult and trackSetAsEvent read.
 */
package com.landetor.ringtones.ui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import app.billing.BillingRepository as BillingManager
import com.android.volley.toolbox.Volley
import com.bestringtonesapps.smsringtones.ringtones.R
import com.landetor.common.ui.base.BaseDialogClass
import com.landetor.common.ui.constants.CategoryLockTypeEnum
import com.landetor.core.ads.AdsManager
import com.landetor.core.ads.interstitial.BaseInterstitialAd
import com.landetor.core.ads.nativeads.BaseNativeAd
import app.injection.AppComponent
import com.landetor.core.database.ringtones.relations.CategoryFullData
import com.landetor.core.database.ringtones.relations.RingtoneFullData
import com.landetor.core.database.ringtones.repository.RingtonesRepository
import com.landetor.core.download.SetAsType
import com.landetor.core.events.AppEventsHelper.AnalyticsType
import com.landetor.core.exoplayer.MusicService
import com.landetor.core.permissions.PermissionsManager
import com.landetor.ringtones.ui.dialogs.DialogGoPremium
import app.network.ConnectivityLiveData
import dagger.hilt.EntryPoints
import bindings.FragmentSingleRingtoneBinding
import t3.AppDependencies
import app.download.DownloadManager
import com.landetor.core.events.AnalyticsParam
import com.landetor.core.events.AppEventsHelper
import gb.NullGuard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.landetor.core.utils.Logger
import ads.fullscreen.FullscreenNativeAd as OverlayNativeAd
import g4.NoInternetNavEvent
import g4.RateDialogNavEvent
import h4.EventViewModel
import player.RingtonePlayClickListener
import app.ads.rewarded.RewardedVideoHelper
import k5.DetailScreenState
import k5.ShellState
import app.navigation.AutoSetResultListener
import app.navigation.loadCategory
import app.navigation.ringtoneAdDelay
import app.navigation.SetAsClickListener
import app.navigation.FragmentActionFunction
import app.navigation.FragmentBackCallback
import app.navigation.SingleRingtoneFragmentArgs
import app.navigation.SingleRingtoneObserver
import app.navigation.SingleRingtoneTouchListener
import app.storage2.AppUtils
import viewmodels.SingleRingtoneViewModel

/**
 * Detail fragment whose public fields and methods are read and called by the listener, observer
 * and callback objects created in onViewCreated.
 */
class SingleRingtoneFragment :
    BaseFragment<FragmentSingleRingtoneBinding, SingleRingtoneViewModel>(R.layout.fragment_single_ringtone) {

    init {
        Logger.tag(SingleRingtoneFragment::class.java.name)
    }

    /**
     * Scoped to the hosting activity, so the rate, no-internet and premium-screen events posted
     * through it reach the activity rather than just this fragment.
     */
    val sharedViewModel: EventViewModel by activityViewModels()

    lateinit var utils: AppUtils

    lateinit var rewardedVideoHelper: RewardedVideoHelper
    lateinit var adsManager: AdsManager
    lateinit var appEventsHelper: AppEventsHelper
    /**
     * Filled from the same component call as utils; maybeShowRateDialog reads the preference count
     * through this field but with a key taken from utils.
     */
    lateinit var rateHelper: AppUtils
    lateinit var ringtonesRepository: RingtonesRepository
    lateinit var musicService: MusicService
    lateinit var permissionsManager: PermissionsManager
    lateinit var downloadManager: DownloadManager
    lateinit var inappHelper: BillingManager

    var maxQuantForCategoryReached: Boolean = false
    var isRewardEarned: Boolean = false

    /**
     * Read by showGoPremiumDialog, which throws UninitializedPropertyAccessException if it runs
     * before this is assigned.
     */
    lateinit var categoryFullData: CategoryFullData

    var isConnected = true
    var isCategoryLocked = false
    var isMimeTix = false

    val args: SingleRingtoneFragmentArgs by navArgs()


    /**
     * The set-as target that handleSetAs, the contact result and the analytics read;
     * onSaveInstanceState persists it together with ringtoneName and setAsType.
     */
    var ringtoneUrl: String = ""
    var ringtoneName: String = ""
    /**
     * Nullable, because the value restored from the saved bundle can be null; a null value falls
     * into the else branches of trackSetAsEvent and becomes the text "null" in
     * navigateToPermissions.
     */
    var setAsType: SetAsType? = SetAsType.NONE
    var categoryName: String = ""
    var categoryId: String = ""
    /**
     * Passed to the go-premium dialog as its "itemNum" argument.
     */
    var ringtoneNumber: String = ""

    val downloadPopUpShownPrefsKey = "DOWNLOAD_POP_UP_SHOWN_PREFS_KEY"

    /**
     * Compared against CategoryLockTypeEnum values in handleCategoryLock; any value that matches
     * none of them shows the go-premium dialog.
     */
    var lockType: Int = 1

    companion object {
        /**
         * Held in the companion, so it is shared by every instance and outlives this fragment;
         * onViewCreated overwrites it, and trackRingtoneUsed throws if it is read before any
         * instance has set it.
         */
        lateinit var lastUsedRingtone: RingtoneFullData
    }


    /**
     * The viewModels delegate scopes the view model to this fragment, so it survives configuration
     * changes; its services and LiveData are reassigned on each call, while the request queue is
     * kept if it already exists.
     */
    override fun setUpViewModel() {
        val singleRingtoneViewModel: SingleRingtoneViewModel by viewModels()
        singleRingtoneViewModel.apply {
            ringtonesRepository = this@SingleRingtoneFragment.ringtonesRepository
            musicService = this@SingleRingtoneFragment.musicService
            permissionsManager = this@SingleRingtoneFragment.permissionsManager
            downloadManager = this@SingleRingtoneFragment.downloadManager
            inAppHelper = this@SingleRingtoneFragment.inappHelper
            context = requireContext().applicationContext
            appEventsHelper = this@SingleRingtoneFragment.appEventsHelper
            utils = this@SingleRingtoneFragment.utils
            exoPlayerState = musicService.stateData
            exoPlayerStateError = musicService.eventData
            downloadState = downloadManager.downloadState
            durationProgress = musicService.positionData
            typeOfSetAsType = downloadManager.typeOfSetAsType
            // The Volley queue is built once, on the application context assigned just above, not
            // on the fragment.
            requestQueue = requestQueue ?: Volley.newRequestQueue(context)
        }
        // Also pushed into the binding so layout expressions can read view-model state.
        viewModel = singleRingtoneViewModel
        viewBinding.viewModel = viewModel
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Result of the contact picker used for setting a contact ringtone
            3000 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The contact id is the last path segment of the picked contact URI; both are
                    // handed to the download so the file can be attached to that contact.
                    val pickContactUri = data?.data
                    val contactId = pickContactUri?.lastPathSegment

                    contactId?.let { Logger.debug(it) }

                    Logger.debug()
                    // requestQueue is assigned in setUpViewModel; the non-null assertion relies on
                    // that having run.
                    viewModel.downloadManager.startDownload(
                        viewModel.requestQueue!!,
                        ringtoneUrl,
                        ringtoneName,
                        SetAsType.CONTACT,
                        contactId,
                        pickContactUri
                    )

                    trackSetAsEvent()
                }
                // Reached for request 3000 whatever the result code, so a cancelled pick still
                // gets the rate or happy-hour check.
                maybeShowRateDialog()
            }

        }
    }

    /**
     * removeResourcesReferences already ran in onDestroyView; this second call swallows any
     * exception it throws.
     */
    override fun onDestroy() {
        super.onDestroy()

        try {
            viewModel.removeResourcesReferences()
        } catch (ignored: Exception) {
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.removeResourcesReferences()
    }

    override fun onResume() {
        super.onResume()
        // The label shows this ringtone's own length until playback moves it (the list stops its player
        // after this screen's view is made).
        musicService.positionData.value = args.ringtoneFullData.ringtone.duration
        // This screen's interstitial is the set-as one (ON_SET_AS).
        adsManager.loadModuleAds(AdsManager.AdModuleType.RINGTONE_TYPE)
        adsManager.loadRewarded()
        adsManager.loadBannerAds()
        adsManager.loadNativeAds()
    }

    /**
     * The keys must match those read back in onViewCreated character for character, including the
     * spelling "lastClickeRingtoneName".
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("lastClickedRingtoneUrl", ringtoneUrl)
        outState.putString("lastClickeRingtoneName", ringtoneName)
        outState.putSerializable("lastSetAsInvokeType", setAsType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Builds a single overlay native ad of the BOTTOM_SET_AS subtype from the set-as ad
        // configuration's native ids and passes the list to the shared loader.
        val nativeAdsLoader = adsManager.nativeAdsLoader
        val nativeAds = ArrayList<BaseNativeAd>()
        nativeAds.add(
            OverlayNativeAd(
                BaseNativeAd.OverlayNativeAdSubType.BOTTOM_SET_AS,
                nativeAdsLoader.context,
                nativeAdsLoader.configRepository.getAdsOnSetAs().adIDS.native,
                nativeAdsLoader.adsRevenueHelper,
                nativeAdsLoader.eventsHelper,
                nativeAdsLoader.utils
            )
        )
        nativeAdsLoader.loadAds(nativeAds)
        requireView().apply {
            // Raises this screen's view on the Z axis so it draws over sibling views with lower
            // elevation.
            ViewCompat.setElevation(this, 101f)
        }

        ShellState.contentState.value = DetailScreenState

        // Connectivity changes go to a SingleRingtoneObserver in its OBSERVE_CONNECTION mode,
        // bound to the view lifecycle.
        ConnectivityLiveData(appContext).observe(viewLifecycleOwner, SingleRingtoneObserver(this, SingleRingtoneObserver.OBSERVE_CONNECTION))


        savedInstanceState?.let { bundle ->
            ringtoneUrl = bundle.getString("lastClickedRingtoneUrl").toString()
            ringtoneName = bundle.getString("lastClickeRingtoneName").toString()
            setAsType = bundle.getSerializable("lastSetAsInvokeType") as SetAsType?
        }

        val ringtoneFullData = args.ringtoneFullData
        // Published to the companion so trackRingtoneUsed can read the name of the ringtone shown
        // last.
        lastUsedRingtone = ringtoneFullData

        with(viewBinding) {
            this.ringtoneFullData = ringtoneFullData

            // Null when the ringtone has no favorites row.
            isFavorite = ringtoneFullData.ringtoneFavorites?.favorite
            // Applies the bound values at once rather than on the next frame, before the listeners
            // below are attached.
            executePendingBindings()


            // A missing URL becomes an empty string for the set-as listeners.
            val clickedUrl = ringtoneFullData.ringtone.ringtone_url ?: ""
            val clickedRingtoneName = ringtoneFullData.ringtone.name

            visualizer.setOnTouchListener(SingleRingtoneTouchListener(this@SingleRingtoneFragment))

            // The ringtone button uses a constructor with no mode, taking the URL before the
            // fragment; the alarm, notification, contacts and download buttons pass modes 1 to 4
            // in that order.
            setAsButtons.setAsBtnRingtone.setOnClickListener(
                SetAsClickListener(
                    clickedUrl,
                    this@SingleRingtoneFragment,
                    clickedRingtoneName
                )
            )

            setAsButtons.setAsBtnAlarm.setOnClickListener(
                SetAsClickListener(
                    this@SingleRingtoneFragment,
                    clickedUrl,
                    clickedRingtoneName,
                    1
                )
            )

            setAsButtons.btnNotification.setOnClickListener(
                SetAsClickListener(
                    this@SingleRingtoneFragment,
                    clickedUrl,
                    clickedRingtoneName,
                    2
                )
            )

            setAsButtons.ivBtnContacts.setOnClickListener(
                SetAsClickListener(
                    this@SingleRingtoneFragment,
                    clickedUrl,
                    clickedRingtoneName,
                    3
                )
            )

            setAsButtons.btnDownload.setOnClickListener(
                SetAsClickListener(
                    this@SingleRingtoneFragment,
                    clickedUrl,
                    clickedRingtoneName,
                    4
                )
            )

            val clickedRingtoneItem = ringtoneFullData.ringtone

            playerControls.btnPlay.setOnClickListener(
                RingtonePlayClickListener(
                    this@SingleRingtoneFragment,
                    clickedRingtoneItem,
                    1
                )
            )
        }


        // Each LiveData is watched by an AutoSetResultListener with its own mode number, so a
        // single listener class can route each stream to a different handler.
        NullGuard.observeNonNull(viewLifecycleOwner, viewModel.isConnected, AutoSetResultListener(this, 5))

        NullGuard.observeNonNull(viewLifecycleOwner, viewModel.exoPlayerState, AutoSetResultListener(this, 6))

        NullGuard.observeNonNull(viewLifecycleOwner, viewModel.isSelected, AutoSetResultListener(this, 7))


        // Player error events use a SingleRingtoneObserver in mode 1 and are observed directly,
        // not through NullGuard.
        viewModel.exoPlayerStateError.observe(
            viewLifecycleOwner,
            SingleRingtoneObserver(this, 1)
        )

        NullGuard.observeNonNull(viewLifecycleOwner, viewModel.durationProgress, AutoSetResultListener(this, 8))

        // Fragment results posted under "requestKey" go to an AutoSetResultListener created
        // without a mode.
        setFragmentResultListener("requestKey", AutoSetResultListener(this))

        // Runs in the fragment's lifecycleScope rather than the view's, so it is cancelled only
        // when the fragment is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            loadCategory()
        }

        NullGuard.observeNonNull(viewLifecycleOwner,
            viewModel.inAppHelper.premiumStatus,
            AutoSetResultListener(this, 11)
        )

        NullGuard.observeNonNull(viewLifecycleOwner, viewModel.downloadState, AutoSetResultListener(this, 2))

        NullGuard.observeNonNull(viewLifecycleOwner, viewModel.typeOfSetAsType, AutoSetResultListener(this, 3))

        NullGuard.observeNonNull(viewLifecycleOwner, rewardedVideoHelper.events, AutoSetResultListener(this, 4))

        val onBackPressedCallback = FragmentBackCallback(this, 6)
        // Registered with the view lifecycle owner, so the callback is removed when the view is
        // destroyed and added again with the next view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    /**
     * The entry point is cast to AppComponent, which throws ClassCastException if the
     * application's entry point is not one; musicService and downloadManager come through
     * providers and are resolved with get().
     */
    override fun injectDependencies() {
        (EntryPoints.get(requireActivity().application, AppDependencies::class.java) as AppComponent).let { component ->
            rewardedVideoHelper = component.rewardedVideoHelper()
            adsManager = component.adsManager()
            appEventsHelper = component.appEventsHelper()
            utils = component.appUtils()
            rateHelper = component.appUtils()
            ringtonesRepository = component.ringtonesRepository()
            musicService = component.musicServiceProvider.get()
            permissionsManager = component.permissionsManager()
            downloadManager = component.downloadManager.get()
            inappHelper = component.billingRepository()
        }
    }


    /**
     * Logs the permissions impression, then tries three global navigation actions in turn.
     * NavController throws when an action cannot be resolved from the current destination, so each
     * attempt catches its own exception and the later ones still run.
     */
    fun navigateToPermissions() {
        appEventsHelper.logEvent(
            listOf(AnalyticsType.Firebase),
            false,
            "permissions_screen_imp"
        )
        val bundle = Bundle()
        // For a null setAsType this stores the text "null".
        bundle.putString("setAsAction", setAsType.toString())
        bundle.putString("ringtoneID", args.ringtoneFullData.ringtone.id)
        try {
            findNavController().navigate(
                R.id.action_global_permissionsFragment,
                bundle,
                null
            )
        } catch (ignored: Exception) {
        }
        try {
            findNavController().navigate(
                R.id.action_global_permissionsFragmentFavorites,
                bundle,
                null
            )
        } catch (ignored: Exception) {
        }
        try {
            findNavController().navigate(
                R.id.action_global_permissionsFragmentSearch,
                bundle,
                null
            )
        } catch (ignored: Exception) {
        }
    }

    /**
     * Puts the play icon back and hides the svInSingleRingtone view, keeping its layout space
     * because the view is made INVISIBLE rather than GONE.
     */
    fun resetPlayButton() {
        viewBinding.apply {
            playerControls.btnPlay.setImageResource(com.bestringtonesapps.smsringtones.R.drawable.ic_single_ringtone_play)
            playerControls.svInSingleRingtone.visibility = View.INVISIBLE
        }
    }

    /**
     * FREE does nothing; PREMIUM asks the activity-scoped view model to open the premium screen;
     * VIDEO_LOCK and any unmatched value show the go-premium dialog.
     */
    fun handleCategoryLock() {
        when (lockType) {
            CategoryLockTypeEnum.FREE.value -> {
            }

            CategoryLockTypeEnum.VIDEO_LOCK.value -> {
                showGoPremiumDialog()
            }

            CategoryLockTypeEnum.PREMIUM.value -> {
                sharedViewModel.showPremiumScreen(EventViewModel.InAppScreenLocation.PREMIUM_DIALOG)
            }

            else -> {
                showGoPremiumDialog()
            }
        }
    }

    /**
     * Sends the stored URL and name to the view-model action for the given type; only the contact
     * path also passes the fragment, and NONE does nothing.
     */
    fun handleSetAs(type: SetAsType) {
        when (type) {
            SetAsType.CONTACT -> {
                viewModel.setAsContact(ringtoneUrl, ringtoneName, this)
            }
            SetAsType.NOTIFICATION -> {
                viewModel.setAsNotification(ringtoneUrl, ringtoneName)
            }
            SetAsType.RINGTONE -> {
                viewModel.setAsRingtone(ringtoneUrl, ringtoneName)
            }
            SetAsType.ALARM -> {
                viewModel.setAsAlarm(ringtoneUrl, ringtoneName)
            }
            SetAsType.DOWNLOAD -> {
                viewModel.downloadRingtone(
                    ringtoneName,
                    ringtoneUrl
                )
            }
            else -> {
            }
        }
    }

    /**
     * Category and ringtone names are formatted and then cut to their first 40 characters, so a
     * 55-character name is logged as its first 40. The ringtone name comes from lastUsedRingtone,
     * not from ringtoneName.
     */
    fun trackRingtoneUsed() {
        val adjustedCategoryName =
            AppUtils.formatAnalyticsValue(categoryName).let { name ->
                if (name.length > 40) name.substring(0, 40) else name
            }

        val adjustedRingtoneName =
            AppUtils.formatAnalyticsValue(lastUsedRingtone.ringtone.name).let {
                if (it.length > 40) it.substring(0, 40) else it
            }


        appEventsHelper.logEvent(
            listOf(AnalyticsType.Firebase), false, "set_rt_click",
            AnalyticsParam(
                "cat_name",
                adjustedCategoryName
            ),
            AnalyticsParam(
                "rngt_name",
                adjustedRingtoneName
            )
        )


        appEventsHelper.logEvent(
            listOf(AnalyticsType.Firebase), false,
            "used_ringtone",
            AnalyticsParam("item_id", args.ringtoneFullData.ringtone.id)
        )


        // A third event is logged only when the ringtone id appears in the events helper's
        // freeRingtones collection.
        if (appEventsHelper.freeRingtones.contains(args.ringtoneFullData.ringtone.id)) {
            appEventsHelper.logEvent(
                listOf(AnalyticsType.Firebase), false,
                "used_ringtone_external",
                AnalyticsParam("item_id", args.ringtoneFullData.ringtone.id)
            )
        }
    }

    fun trackSetAsEvent() {
        // Total count of set-as actions, kept in shared preferences
        val previousTotal = utils.sharedPrefsManager.sharedPreferences.getInt(utils.totalSetAsCountKey, 0)
        utils.sharedPrefsManager.sharedPreferences.edit().putInt(utils.totalSetAsCountKey, previousTotal + 1).apply()
        // apply() updates the in-memory preferences at once, so reading the value back returns the
        // incremented total even before the disk write finishes.
        val totalNumberOfSet = utils.sharedPrefsManager.sharedPreferences.getInt(utils.totalSetAsCountKey, 0)
        // Starts ringtoneAdDelay on the view lifecycle scope, so it is cancelled if the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch { ringtoneAdDelay() }

        val adjustedCategoryName =
            AppUtils.formatAnalyticsValue(categoryName).let { name ->
                if (name.length > 40) name.substring(0, 40) else name
            }

        val adjustedRingtoneName =
            AppUtils.formatAnalyticsValue(ringtoneName).let { name ->
                if (name.length > 40) name.substring(0, 40) else name
            }

        val analyticsName: String
        val numberOfSet: Int

        // Each set-as type bumps its own counter in shared preferences and reports its own event
        // name; for example, a third ringtone set moves the ringtone counter from 2 to 3 and sends
        // number_of_set "3".
        when (setAsType) {
            SetAsType.RINGTONE -> {
                val previousCount = utils.sharedPrefsManager.sharedPreferences.getInt(utils.setAsRingtoneCountKey, 0)
                utils.sharedPrefsManager.sharedPreferences.edit().putInt(utils.setAsRingtoneCountKey, previousCount + 1).apply()
                numberOfSet = utils.sharedPrefsManager.sharedPreferences.getInt(utils.setAsRingtoneCountKey, 0)
                analyticsName = "set_as_ringtone"
            }
            SetAsType.CONTACT -> {
                val previousCount = utils.sharedPrefsManager.sharedPreferences.getInt(utils.setAsContactCountKey, 0)
                utils.sharedPrefsManager.sharedPreferences.edit().putInt(utils.setAsContactCountKey, previousCount + 1).apply()
                numberOfSet = utils.sharedPrefsManager.sharedPreferences.getInt(utils.setAsContactCountKey, 0)
                analyticsName = "set_as_contact"
            }
            SetAsType.ALARM -> {
                val previousCount = utils.sharedPrefsManager.sharedPreferences.getInt(utils.setAsAlarmCountKey, 0)
                utils.sharedPrefsManager.sharedPreferences.edit().putInt(utils.setAsAlarmCountKey, previousCount + 1).apply()
                numberOfSet = utils.sharedPrefsManager.sharedPreferences.getInt(utils.setAsAlarmCountKey, 0)
                analyticsName = "set_as_alarm"
            }
            SetAsType.NOTIFICATION -> {
                val previousCount = utils.sharedPrefsManager.sharedPreferences.getInt(utils.setAsNotificationCountKey, 0)
                utils.sharedPrefsManager.sharedPreferences.edit().putInt(utils.setAsNotificationCountKey, previousCount + 1).apply()
                numberOfSet = utils.sharedPrefsManager.sharedPreferences.getInt(utils.setAsNotificationCountKey, 0)
                analyticsName = "set_as_notif"
            }
            SetAsType.DOWNLOAD -> {
                val previousCount = utils.sharedPrefsManager.sharedPreferences.getInt(utils.setAsSaveCountKey, 0)
                utils.sharedPrefsManager.sharedPreferences.edit().putInt(utils.setAsSaveCountKey, previousCount + 1).apply()
                numberOfSet = utils.sharedPrefsManager.sharedPreferences.getInt(utils.setAsSaveCountKey, 0)
                analyticsName = "set_as_save"
            }
            else -> {
                analyticsName = ""
                numberOfSet = 0
            }
        }


        // Two events are logged: the per-type event with that type's count, and set_as_anything
        // with the running total across all types.
        appEventsHelper.logEvent(
            listOf(AnalyticsType.Firebase), false, analyticsName,
            AnalyticsParam(
                "number_of_set",
                numberOfSet.toString()
            ),
            AnalyticsParam(
                "cat_name",
                adjustedCategoryName
            ),
            AnalyticsParam(
                "rngt_name",
                adjustedRingtoneName
            )
        )


        appEventsHelper.logEvent(
            listOf(AnalyticsType.Firebase), false, "set_as_anything",
            AnalyticsParam(
                "total_number_of_set",
                totalNumberOfSet.toString()
            ),
            AnalyticsParam("cat_name", adjustedCategoryName),
            AnalyticsParam("rngt_name", adjustedRingtoneName)
        )
    }


    /**
     * Sends the category name, category image and ringtone number as arguments, then shows the
     * dialog on the child fragment manager under the GoPremium tag.
     */
    fun showGoPremiumDialog() {
        val premiumCategoryName = categoryFullData.catName.catName.toString()
        val categoryImage = categoryFullData.category.image_url
        val dialogGoPremium = DialogGoPremium()
        val bundle = Bundle()
        bundle.putString("categoryName", premiumCategoryName)
        bundle.putString("categoryImage", categoryImage)
        bundle.putString("itemNum", ringtoneNumber)
        dialogGoPremium.arguments = bundle
        dialogGoPremium.show(
            childFragmentManager,
            BaseDialogClass.Companion.DialogTags.GoPremium.toString()
        )
    }

    fun maybeShowRateDialog() {
        val context = requireContext()
        // Both the time from AppUtils.getTimeInApp (at least 45) and a total set-as count of at
        // least 3 must hold. Example: on the fourth set with time 50 and the flag still at its
        // default, the flag is cleared, the rate event is posted and the happy-hour check is
        // skipped.
        if (AppUtils.getTimeInApp() >= 45L &&
            rateHelper.sharedPrefsManager.sharedPreferences.getInt(utils.totalSetAsCountKey, 0) >= 3
        ) {
            // The rate dialog is offered only once
            if (context.getSharedPreferences(context.packageName, 0).getBoolean("RATE_ALLOWED_PREFS_KEY", true)) {
                context.getSharedPreferences(context.packageName, 0).edit()
                    .putBoolean("RATE_ALLOWED_PREFS_KEY", false).apply()
                sharedViewModel.viewEvent.value = RateDialogNavEvent
                return
            }
        }
        // Reached whenever the rate dialog is not shown, so at most one of the two prompts is
        // triggered per call.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.maybeShowPremiumDialogHappyHour()
        }
    }

    fun showNoInternetDialog() {
        // The modes select which action each FragmentActionFunction performs. The three callbacks
        // are passed in this fixed order.
        val onTurnOn = FragmentActionFunction(this, FragmentActionFunction.SINGLE_RINGTONE_WIFI_SETTINGS)

        val onCancel = FragmentActionFunction(this, FragmentActionFunction.SINGLE_RINGTONE_CANCEL_NO_INTERNET)

        val onConnected = FragmentActionFunction(this, FragmentActionFunction.SINGLE_RINGTONE_INTERNET_CONNECTED)

        // Posted through the activity-scoped view model with the three callbacks and a true flag.
        sharedViewModel.viewEvent.value =
            NoInternetNavEvent(
                onTurnOn,
                onCancel,
                onConnected,
                true
            )
    }
}
