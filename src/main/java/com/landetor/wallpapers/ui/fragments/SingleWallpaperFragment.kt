/*
 * Shows the wallpapers of a category, the favourites or the search results in a horizontal pager
 * that also shows part of the neighbouring pages and mixes native ad pages into the list, and lets
 * the user save a wallpaper or set it as the device wallpaper. onViewCreated sets up the pager,
 * the observers, the load coroutines and the back handling. The view model reports back through
 * events, and handleEvent turns them into progress states, snackbars, error navigation and
 * permission navigation. Saving and setting as wallpaper pass the same gate: with no connection
 * the no-internet event is posted, a category that still needs unlocking goes to
 * handleLockedCategory, and otherwise the view model does the work. The wallpaper on screen is
 * kept in a companion field, so all instances share it.
 */
package com.landetor.wallpapers.ui.fragments

import app.ads.rewarded.RewardedVideoHelper
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.annotation.Keep
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.android.volley.toolbox.Volley
import com.bestringtonesapps.smsringtones.wallpapers.R
import com.landetor.common.ui.base.BaseDialogClass.Companion.DialogTags
import com.landetor.common.ui.constants.CategoryLockTypeEnum
import com.landetor.core.ads.AdsManager
import com.landetor.core.ads.interstitial.BaseInterstitialAd.InterstitialAdType
import com.landetor.core.ads.nativeads.BaseNativeAd.NativeAdScreenType
import com.landetor.core.database.wallpapers.relations.WallpaperFullCategoryData
import com.landetor.core.database.wallpapers.relations.WallpaperFullData
import com.landetor.core.database.wallpapers.repository.WallpapersRepository
import com.landetor.core.events.AppEventsHelper.AnalyticsType
import com.landetor.core.permissions.PermissionsManager
import com.landetor.wallpapers.ui.viewmodels.SingleWallpaperViewModel.Companion.UseImageInvokeType
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.EntryPoints
import base.BaseFragment
import com.landetor.core.events.AnalyticsParam
import com.landetor.core.events.AppEventsHelper
import actions.ButtonAction
import g4.NoInternetNavEvent
import g4.ErrorNavEvent
import gb.NullGuard
import h4.EventViewModel
import app.ads.config.AdsConfigRepository
import app.wallpapers.databinding.WallpaperPagerBinding
import app.billing.BillingRepository
import wallpaper.list.WallpaperAdapter
import k5.AdPage
import k5.ShellState
import k5.Disabled
import k5.Enabled
import k5.WallpaperPage
import kotlinx.coroutines.launch
import app.network.ConnectivityLiveData
import com.landetor.ringtones.ui.dialogs.DialogGoPremium
import m4.HorizontalMarginItemDecoration
import fragmentcallbacks.AdsListCommitCallback
import fragmentcallbacks.initialLoadCoroutine
import fragmentcallbacks.searchLoadCoroutine
import fragmentcallbacks.showAdCoroutine
import fragmentcallbacks.SingleWallpaperBackCallback
import fragmentcallbacks.FragmentActionFunction
import fragmentcallbacks.SingleWallpaperDataCallback
import app.injection.AppComponent
import fragmentcallbacks.SingleWallpaperObserver
import fragmentcallbacks.WallpaperPageChangeCallback
import n4.PeekPageTransformer
import o6.LoadingEvent
import o6.PermissionsEvent
import o6.SaveResultEvent
import o6.SetAsWallpaperRequest
import o6.SingleWallpaperEvent
import o6.StartActivityForResultEvent
import o6.WallpaperSetEvent
import androidx.core.view.ViewCompat
import com.landetor.wallpapers.ui.viewmodels.SingleWallpaperViewModel
import com.landetor.core.utils.Logger
import t3.AppDependencies
import app.storage2.AppUtils
import com.landetor.core.ads.nativeads.NativeAdListener
import ui.nativead.list.WallpaperNativeAd

/**
 * The public vars below are shared state: observers, callbacks and coroutines built with this
 * fragment as an argument receive it together with the methods of this class.
 */
class SingleWallpaperFragment :
    BaseFragment<WallpaperPagerBinding, SingleWallpaperViewModel>(R.layout.single_wallpaper_fragment) {

    init {
        // Runs when the fragment is constructed, so the tag is set before any lifecycle callback
        // logs.
        Logger.tag(SingleWallpaperFragment::class.java.name)
    }

    /**
     * Scoped to the activity, so the no-internet, error and go-premium events posted here reach
     * any observer of the same activity-level view model.
     */
    val eventViewModel: EventViewModel by activityViewModels()
    /**
     * args.type selects the data source through SingleWallpaperFragType.fromType, and
     * args.categoryId keys both category queries in onViewCreated.
     */
    val args: SingleWallpaperFragmentArgs by navArgs()
    /**
     * These six are set in injectDependencies, and reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rewardedVideoManager: RewardedVideoHelper
    lateinit var adsManager: AdsManager
    lateinit var appEventsHelper: AppEventsHelper
    lateinit var inAppHelper: BillingRepository
    lateinit var wallpapersRepository: WallpapersRepository
    lateinit var permissionsManager: PermissionsManager

    /**
     * type is the integer that arrives in args.type and is matched by fromType; span is 1 for the
     * category source and 2 for the other two.
     */
    @Keep
    enum class SingleWallpaperFragType(val type: Int, val span: Int) {
        FROM_CATEGORY(0, 1),
        FROM_FAVORITES(1, 2),
        FROM_SEARCH(2, 2);

        companion object {
            /**
             * values() builds a new array on each call, so the array is cached once for fromType.
             */
            private val VALUES = values()

            /**
             * Returns the first constant with a matching type, or null for an unknown number. For
             * example, 1 gives FROM_FAVORITES and 7 gives null, and null falls into the category
             * branch of the source choice in onViewCreated.
             */
            fun fromType(type: Int): SingleWallpaperFragType? {
                return VALUES.firstOrNull { it.type == type }
            }
        }
    }

    companion object {
        /**
         * onPageSelected sets this when a wallpaper page is selected, and saveWallpaper and
         * setAsWallpaper read it for the analytics item id. Reading it before any wallpaper page
         * was selected throws, and because it lives on the companion, its value remains from an
         * earlier instance.
         */
        lateinit var currentWallpaper: WallpaperFullData

        @JvmStatic
        fun handleEvent(fragment: SingleWallpaperFragment, event: SingleWallpaperEvent) {
            Logger.debug()
            when (event) {
                is SetAsWallpaperRequest -> {
                    fragment.setAsWallpaper()
                }
                is StartActivityForResultEvent -> {
                    // The result comes back in onActivityResult, where request code 5000 starts
                    // the set-as ad.
                    fragment.startActivityForResult(event.intent, event.requestCode)
                    Logger.debug()
                }
                is SaveResultEvent -> {
                    Logger.debug(event.success)
                    if (event.success) {
                        // The duration argument of 1000 is taken as milliseconds. The snackbar is
                        // kept in downloadSnackbar so onDestroy can dismiss it, and a later
                        // successful save replaces the reference, so only the latest one is
                        // dismissed there.
                        val snackbar = Snackbar.make(
                            fragment.requireBinding().mainContainer,
                            fragment.resources.getString(
                                com.bestringtonesapps.smsringtones.R.string.snackbar_download_wallpapers
                            ),
                            1000
                        )
                        // Show the download message at the top of the screen
                        val snackbarView = snackbar.view
                        // The cast holds only if the parent the snackbar attaches to is a
                        // CoordinatorLayout. Otherwise it throws ClassCastException.
                        val layoutParams = snackbarView.layoutParams as CoordinatorLayout.LayoutParams
                        layoutParams.gravity = Gravity.TOP
                        snackbarView.layoutParams = layoutParams
                        fragment.downloadSnackbar = snackbar
                        snackbar.show()
                    } else {
                        // A failed save posts an error navigation event with two fragment actions
                        // and a flag, and FragmentActionFunction resolves each action from the
                        // number it is given.
                        fragment.eventViewModel.viewEvent.setValue(
                            ErrorNavEvent(
                                FragmentActionFunction(fragment, 5),
                                FragmentActionFunction(fragment, 6),
                                true
                            )
                        )
                    }
                }
                is LoadingEvent -> {
                    // Blocks shell touch input while any load runs and allows it again when the
                    // load ends, whichever button started it.
                    ShellState.touchState.value = if (event.isLoading) Disabled else Enabled
                    // When loading ends, both buttons are restored, whatever invokeType is.
                    if (!event.isLoading) {
                        fragment.requireBinding().actionButtons.setAsProgress.visibility = View.GONE
                        fragment.requireBinding().actionButtons.setAsIcon.setImageDrawable(
                            ContextCompat.getDrawable(
                                fragment.requireContext(),
                                R.drawable.ic_set_as_wallpapers
                            )
                        )
                        fragment.requireBinding().actionButtons.saveProgress.visibility = View.GONE
                        fragment.requireBinding().actionButtons.saveIcon.visibility = View.VISIBLE
                    } else {
                        // Only the button that started the work shows its spinner, and its icon is
                        // cleared or hidden at the same time. Any other invoke type, such as None,
                        // resets both buttons as if loading had ended.
                        when (event.invokeType) {
                            UseImageInvokeType.SetAsWallPaper -> {
                                fragment.requireBinding().actionButtons.setAsProgress.visibility = View.VISIBLE
                                fragment.requireBinding().actionButtons.setAsIcon.setImageDrawable(null)
                            }
                            UseImageInvokeType.Save -> {
                                fragment.requireBinding().actionButtons.saveProgress.visibility = View.VISIBLE
                                fragment.requireBinding().actionButtons.saveIcon.visibility = View.GONE
                            }
                            else -> {
                                fragment.requireBinding().actionButtons.setAsProgress.visibility = View.GONE
                                fragment.requireBinding().actionButtons.setAsIcon.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        fragment.requireContext(),
                                        R.drawable.ic_set_as_wallpapers
                                    )
                                )
                                fragment.requireBinding().actionButtons.saveProgress.visibility = View.GONE
                                fragment.requireBinding().actionButtons.saveIcon.visibility = View.VISIBLE
                            }
                        }
                    }
                }
                is WallpaperSetEvent -> {
                    // The set-as ad is launched on the view lifecycle scope, and the done message
                    // shows over the pager.
                    fragment.showAd(AdsManager.AdModuleType.WALLPAPER_TYPE_SET_AS_WLLP)
                    // The message appears at once, while the ad coroutine started just above runs
                    // asynchronously.
                    Snackbar.make(
                        fragment.requireBinding().mainContainer,
                        fragment.resources.getString(R.string.wllp_wallpaper_set),
                        1000
                    ).apply {
                        show()
                    }
                }
                is PermissionsEvent -> {
                    // Only the action that exists in the current navigation graph succeeds
                    try {
                        // Every attempt runs whether an earlier one succeeded or not, and an
                        // exception of any kind is discarded without logging.
                        fragment.findNavController()
                            .navigate(R.id.action_global_wllpPermissionsFragment, null, null)
                    } catch (e: Exception) {
                    }
                    try {
                        fragment.findNavController()
                            .navigate(R.id.action_global_wllpPermissionsFragmentFavorites, null, null)
                    } catch (e: Exception) {
                    }
                    try {
                        fragment.findNavController()
                            .navigate(R.id.action_global_wllpPermissionsFragmentSearch, null, null)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Built in setUpViewModel. Its currentList mixes WallpaperFullData items with native ad
     * objects, so every index lookup below checks the element type before casting.
     */
    lateinit var imagePagerAdapter: WallpaperAdapter
    /**
     * These two accessors give handleEvent and the helpers that hold this fragment access to the
     * binding and the view model.
     */
    fun requireBinding() = viewBinding
    fun requireViewModel() = viewModel

    /**
     * The save and set-as gates let the action through when needsUnlock is false or unlockedOnce
     * is true, whatever categoryLockType is.
     */
    var needsUnlock = false
    var unlockedOnce = false

    /**
     * showPremiumDialog reads the category name and image from this, so that dialog throws if it
     * is opened before this is set.
     */
    lateinit var categoryFullData: WallpaperFullCategoryData
    /**
     * Stays null until onViewCreated resolves args.type, and a null value chooses the same data
     * source as FROM_CATEGORY.
     */
    var fragType: SingleWallpaperFragType? = null

    var scrollOffset = 0f

    var scrollStopped = false
    var scrollingBackward = false
    lateinit var downloadSnackbar: Snackbar

    /**
     * Stays -1 until a page index is stored here. onSaveInstanceState saves it and onViewCreated
     * restores it, and updatePreviews returns early for -1.
     */
    var lastPagerIndex = -1
    /**
     * Starts as true, so save and set-as go ahead before the first connectivity update arrives.
     */
    var isConnected = true
    /**
     * Sent as the itemNum argument of the premium dialog, and it stays empty until assigned.
     */
    var wallpapersNumber = ""
    /**
     * Compared with CategoryLockTypeEnum values in the gates and in handleLockedCategory. A value
     * that matches no case goes to the else branch there.
     */
    var categoryLockType = 1

    /**
     * Posts the no-internet event with three fragment actions and a flag to the activity-scoped
     * event stream. saveWallpaper and setAsWallpaper call this when isConnected is false.
     */
    fun showNoInternetDialog() {
        eventViewModel.viewEvent
            .setValue(
                NoInternetNavEvent(
                    FragmentActionFunction(this, 7),
                    FragmentActionFunction(this, 8),
                    FragmentActionFunction(this, 9),
                    true
                )
            )
    }

    /**
     * Copies the given items into a new list, inserts each eligible pager native ad at the page
     * index it reports, and submits the result to the adapter.
     */
    fun addNativeAds(list: List<Any>) {
        Logger.debug(list.size)
        val adListWithAds: MutableList<Any> = mutableListOf()
        adListWithAds.addAll(list)

        // Only ads loaded for the wallpaper pager screen are candidates, and entries that are not
        // NativeAdListener are skipped below.
        val listOfNativeAdListener =
            adsManager.nativeAdsLoader.ads.filter { it.screenType ==
                NativeAdScreenType.WALLPAPER_VIEWPAGER_NATIVE
            }
        Logger.debug()

        listOfNativeAdListener.forEach {
            if (it is NativeAdListener) {
                // Ads are inserted in loader order, so a later ad's index applies to the list
                // already shifted by earlier inserts. The bound is the original size, which always
                // fits the growing list. Example: with 10 items and ads at 3 and 6, both are
                // inserted, while an ad at 10 is dropped.
                val position: Int = it.getPageIndex()
                if (position < list.size &&
                    adsManager.canShowNativeAd(
                        it
                    )
                ) {
                    adListWithAds.add(position, it)
                }
            }
        }

        // The commit callback gets the same list, so its work runs once the adapter has applied
        // these positions.
        imagePagerAdapter.submitList(
            adListWithAds,
            AdsListCommitCallback(this, adListWithAds)
        )
    }

    /**
     * Called only from the save and set-as gates. Video-locked categories and unknown lock types
     * open the premium dialog, while premium categories post a GO_PREMIUM action on the shared
     * event view model.
     */
    fun handleLockedCategory() {
        when (categoryLockType) {
            CategoryLockTypeEnum.FREE.value -> {
                // Should not reach here for free categories
            }
            CategoryLockTypeEnum.VIDEO_LOCK.value -> {
                showPremiumDialog()
            }
            CategoryLockTypeEnum.PREMIUM.value -> {
                eventViewModel.goPremiumEvent.value = ButtonAction.GO_PREMIUM
            }
            else -> {
                showPremiumDialog()
            }
        }
    }

    /**
     * This reads the lateinit dependencies, so injectDependencies must already have run. The view
     * model keeps the application context, not the fragment's, and its Volley queue is created on
     * the first call only.
     */
    override fun setUpViewModel() {
        // The viewModels delegate returns the fragment-scoped instance, which survives
        // configuration changes, so on each recreation these assignments overwrite fields of the
        // same object.
        val singleWallpaperViewModel: SingleWallpaperViewModel by viewModels()
        singleWallpaperViewModel.wallpapersRepository = wallpapersRepository
        singleWallpaperViewModel.inAppHelper = inAppHelper
        singleWallpaperViewModel.permissionsManager = permissionsManager
        singleWallpaperViewModel.appEventsHelper = appEventsHelper
        singleWallpaperViewModel.context = requireContext()
            .applicationContext
        singleWallpaperViewModel.requestQueue = singleWallpaperViewModel.requestQueue
            ?: Volley.newRequestQueue(singleWallpaperViewModel.context)
        viewModel = singleWallpaperViewModel

        // Built after viewModel is assigned, because the adapter is given requireViewModel().
        imagePagerAdapter =
            WallpaperAdapter(adsManager, requireViewModel())

        with(requireBinding()) {
            // The layout variables get the view model, and setClicks receives this fragment.
            setViewModel(requireViewModel())
            setClicks(this@SingleWallpaperFragment)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Only request code 5000 is handled, and resultCode and data are not read, so the set-as
        // ad shows whatever the outcome was.
        when (requestCode) {
            5000 -> {
                showAd(AdsManager.AdModuleType.WALLPAPER_TYPE_SET_AS_WLLP)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isInitialized check covers the case where no save succeeded, so the snackbar was
        // never created.
        if (this::downloadSnackbar.isInitialized) {
            downloadSnackbar.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the flag set in onViewCreated, so it is true only while this fragment has a view.
        AppUtils.initialized = false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        Logger.debug()

        // Maps request code 2000 to storage writes and 2001 to contacts writes. Any other code
        // gives null, which skips the settings-dialog check below.
        val deniedPermission =
            when (requestCode) {
                2000 -> {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                }
                2001 -> {
                    Manifest.permission.WRITE_CONTACTS
                }
                else -> {
                    null
                }
            }

        deniedPermission?.apply {
            // After a denial, shouldShowRequestPermissionRationale returns false once the user has
            // chosen not to be asked again. A granted request is no denial.
            if (
                grantResults.firstOrNull() != PackageManager.PERMISSION_GRANTED &&
                !shouldShowRequestPermissionRationale(
                    deniedPermission
                )
            ) {
                // Records the request code with the permissions manager only when the first result
                // was not a grant and no rationale would be shown.
                requireViewModel()
                    .permissionsManager
                    .setSettingsDialogRequired(
                        requestCode
                    )
            }
        }

        // This runs for every request code and checks the permission directly instead of reading
        // grantResults. Without the permission, the pending save stays pending and nothing
        // happens.
        val singleWallpaperViewModel = requireViewModel()
        val activity = requireActivity()
        // Continue a pending save once storage access is granted
        if (singleWallpaperViewModel.lastInvokeType == UseImageInvokeType.Save) {
            if (PermissionsManager.hasWriteStoragePermission(activity)) {
                singleWallpaperViewModel.saveImage(
                    activity,
                    this
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the pager's native ad list on each resume. A disabled config loads none of
        // these ads, but the other ad types below still load.
        val nativeAdsLoader = adsManager.nativeAdsLoader
        val nativeAds = ArrayList<WallpaperNativeAd>()
        val configRepository = nativeAdsLoader.configRepository
        // The JSON config is parsed once and cached on configRepository; later resumes reuse the
        // parsed value.
        var configuration = configRepository.adsListThird
        if (configuration == null) {
            configuration = AdsConfigRepository.loadAdsList(
                configRepository.adsKeys.adsListExtra
            )
            configRepository.adsListThird = configuration
        }
        if (configuration!!.isEnabled) {
            for (ad in configuration.adIDS) {
                // A missing ad id becomes an empty string through orEmpty, and each entry keeps
                // its configured position.
                nativeAds.add(
                    WallpaperNativeAd(
                        nativeAdsLoader.context,
                        ad.adID.orEmpty(),
                        ad.position,
                        nativeAdsLoader.adsRevenueHelper,
                        nativeAdsLoader.eventsHelper
                    )
                )
            }
            nativeAdsLoader.loadAds(nativeAds)
        }
        // Each resume starts loads for the set-as interstitial, the native ads and the rewarded
        // ads, then refreshes ads, so these run again after every return to the screen.
        adsManager.interstitialAdsManager.loadAd(InterstitialAdType.ON_SET_AS)
        adsManager.loadNativeAds()
        adsManager.loadRewarded()
        adsManager.refreshAds()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // If reading lastInvokeType throws for any reason, the catch stores None, so the key is
        // always written for the unchecked cast in onViewCreated.
        try {
            outState.putSerializable(
                "lastWllpSetAsInvokeType",
                requireViewModel().lastInvokeType
            )
        } catch (e: Exception) {
            outState.putSerializable(
                "lastWllpSetAsInvokeType",
                UseImageInvokeType.None
            )
        }

        // onViewCreated restores this value and passes it to updatePreviews.
        outState.putInt(
            "lastPagerIndex",
            lastPagerIndex
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the view's elevation to 101, so it draws above sibling views with lower elevation.
        ViewCompat.setElevation(requireView(), 101f)
        // Stays true until onDestroyView clears it.
        AppUtils.initialized = true

        if (savedInstanceState != null) {
            with(requireViewModel()) {
                // The cast is to a non-null type, so a bundle without this key would throw.
                // onSaveInstanceState always writes the key.
                lastInvokeType =
                    savedInstanceState.getSerializable(
                        "lastWllpSetAsInvokeType"
                    ) as UseImageInvokeType
            }
            lastPagerIndex = savedInstanceState.getInt("lastPagerIndex")
        }

        // Connectivity changes and rewarded video events both go to SingleWallpaperObserver, told
        // apart by the second argument, and both observers stop with the view lifecycle.
        ConnectivityLiveData(requireActivity())
            .observe(
                viewLifecycleOwner,
                SingleWallpaperObserver(this, 0)
            )

        rewardedVideoManager
            .events
            .observe(
                viewLifecycleOwner,
                SingleWallpaperObserver(this, 1)
            )

        fragType = SingleWallpaperFragType.fromType(args.type)

        // Launched on the fragment's lifecycleScope rather than the view's, so it keeps running
        // after the view is destroyed and ends only with the fragment.
        lifecycleScope.launch(
            block = initialLoadCoroutine(this, null)
        )

        with((requireBinding())) {
            // Keeps one page attached on each side of the current one.
            viewPager.offscreenPageLimit = 1

            val nextItemVisibleDimen =
                resources.getDimension(
                    R.dimen
                        .viewpager_next_item_visible
                )

            val currentItemHorizontalMarginDimen =
                resources.getDimension(
                    R.dimen
                        .viewpager_current_item_horizontal_margin
                )

            // The transformer gets the sum of the two dimensions. For example, a visible slice of
            // 40px and a side margin of 20px give 60px.
            val pageMarginPx =
                nextItemVisibleDimen + currentItemHorizontalMarginDimen

            val pageTransformer = PeekPageTransformer(pageMarginPx)

            viewPager.setPageTransformer(
                pageTransformer
            )

            viewPager
                .addItemDecoration(
                    HorizontalMarginItemDecoration(
                        requireActivity()
                    )
                )

            viewPager
                .registerOnPageChangeCallback(
                    WallpaperPageChangeCallback(this@SingleWallpaperFragment)
                )

            // The adapter is attached only while the fragment has a context. Otherwise the pager
            // has no adapter.
            viewPager.adapter =
                if (context != null) {
                    imagePagerAdapter
                } else {
                    null
                }
        }

        // The list to observe is the view model's search results, the repository's favourites, or
        // the wallpapers of args.categoryId, which covers both FROM_CATEGORY and a null fragType.
        val wallpapersSource =
            when (fragType) {
                SingleWallpaperFragType.FROM_SEARCH -> {
                    requireViewModel().searchResults
                }
                SingleWallpaperFragType.FROM_FAVORITES -> {
                    requireViewModel().wallpapersRepository.getFavorites()
                }
                else -> {
                    requireViewModel().wallpapersRepository.getAllWallpapersById(args.categoryId)
                }
            }

        // Each observer is bound to the view lifecycle and goes to SingleWallpaperDataCallback,
        // which tells them apart by its second argument. Only the wallpaper list and the lock type
        // use observe; the others use observeNonNull.
        NullGuard.observe(viewLifecycleOwner, wallpapersSource, SingleWallpaperDataCallback(this, 5))
        NullGuard.observeNonNull(viewLifecycleOwner, requireViewModel().actionEvent, SingleWallpaperDataCallback(this, 6))
        NullGuard.observeNonNull(viewLifecycleOwner, requireViewModel().progressEvent, SingleWallpaperDataCallback(this, 7))
        NullGuard.observeNonNull(viewLifecycleOwner, requireViewModel().resultEvent, SingleWallpaperDataCallback(this, 8))
        NullGuard.observeNonNull(viewLifecycleOwner, requireViewModel().stateEvent, SingleWallpaperDataCallback(this, 0))
        NullGuard.observeNonNull(viewLifecycleOwner, adsManager.adsLoaded, SingleWallpaperDataCallback(this, 1))
        NullGuard.observeNonNull(viewLifecycleOwner, requireViewModel().premiumEvents, SingleWallpaperDataCallback(this, 3))

        // The lock type is requested with args.categoryId even when the source is the favourites
        // or the search results.
        NullGuard.observe(
            viewLifecycleOwner,
            requireViewModel()
                .wallpapersRepository
                .getCategoryLockType(args.categoryId),
            SingleWallpaperDataCallback(this, 2)
        )

        // Only the search source starts searchLoadCoroutine, and it also runs on the fragment's
        // lifecycleScope.
        if (fragType == SingleWallpaperFragType.FROM_SEARCH) {
            lifecycleScope.launch(
                block = searchLoadCoroutine(this, null)
            )
        }

        // Registered with the view lifecycle owner, so this back handler is removed when the view
        // is destroyed.
        requireActivity().onBackPressedDispatcher
            .addCallback(
                viewLifecycleOwner,
                SingleWallpaperBackCallback(this)
            )

        // Restore the preview images for the saved page
        updatePreviews(lastPagerIndex)
    }

    /**
     * setUpViewModel reads every field assigned here, so this must run before it.
     */
    override fun injectDependencies() {
        // The entry point is cast to AppComponent, so the application's component must implement
        // AppComponent, or this throws ClassCastException.
        with(
            EntryPoints.get(requireActivity().application, AppDependencies::class.java) as AppComponent
        ) {
            rewardedVideoManager = rewardedVideoHelper()
            this@SingleWallpaperFragment.adsManager = adsManager()
            this@SingleWallpaperFragment.appEventsHelper = appEventsHelper()
            inAppHelper = billingRepository()
            this@SingleWallpaperFragment.wallpapersRepository = wallpapersRepository()
            this@SingleWallpaperFragment.permissionsManager = permissionsManager()
        }
    }

    /**
     * Both analytics events are logged before the gate, so they fire even when the save does not
     * run. The second one throws if currentWallpaper has not been set.
     */
    fun saveWallpaper() {
        appEventsHelper.logEvent(
            listOf(
                AnalyticsType
                    .Firebase
            ),
            false,
            "wallpaper_save_single_list_item"
        )

        appEventsHelper.logEvent(
            listOf(
                AnalyticsType
                    .Firebase
            ),
            false,
            "used_wallpaper",
            AnalyticsParam(
                "item_id",
                currentWallpaper.wallpaper.id
            )
        )

        // Without a connection the no-internet dialog always shows. Otherwise the save runs only
        // for unlocked, already-unlocked or free categories.
        if (
            !isConnected
        ) {
            showNoInternetDialog()
        } else {
            if (
                !needsUnlock ||
                unlockedOnce ||
                categoryLockType == CategoryLockTypeEnum.FREE.value
            ) {
                // lastInvokeType is set before saveImage runs, so if storage access has to be
                // requested, onRequestPermissionsResult can resume this save.
                requireViewModel().lastInvokeType = UseImageInvokeType.Save
                requireViewModel().saveImage(requireActivity(), this)
            } else {
                Logger.debug()
                handleLockedCategory()
            }
        }
    }

    /**
     * Sends the category's name and image URL and wallpapersNumber to the dialog as arguments, and
     * the dialog is shown on the child fragment manager.
     */
    fun showPremiumDialog() {
        val categoryName = categoryFullData
            .catName
            .catName
            .toString()
        val categoryImage = categoryFullData
            .category
            .image_url
        val dialog = DialogGoPremium()
        val bundle = Bundle()
        bundle.putString("categoryName", categoryName)
        bundle.putString("categoryImage", categoryImage)
        bundle.putString("itemNum", wallpapersNumber)
        dialog.arguments = bundle
        dialog.show(childFragmentManager, DialogTags.GoPremium.toString())
    }

    fun showAd(adModuleType: AdsManager.AdModuleType) {
        // Uses the view lifecycle scope, so the ad coroutine is cancelled with the view.
        // viewLifecycleOwner throws if this is called while there is no view.
        viewLifecycleOwner.lifecycleScope.launch(
            block = showAdCoroutine(this, adModuleType, null)
        )
    }

    /**
     * Uses the same analytics and gate as saveWallpaper. When the gate passes, it sends the full
     * image URL of the view model's currentItem to setWallpaper. currentItem must be a
     * WallpaperFullData or the cast throws, and a null URL only sets lastInvokeType.
     */
    fun setAsWallpaper() {
        appEventsHelper.logEvent(
            listOf(
                AnalyticsType
                    .Firebase
            ),
            false,
            "wallpaper_set_as_kruzno_dugme"
        )

        appEventsHelper.logEvent(
            listOf(
                AnalyticsType
                    .Firebase
            ),
            false,
            "used_wallpaper",
            AnalyticsParam(
                "item_id",
                currentWallpaper.wallpaper.id
            )
        )

        if (
            !isConnected
        ) {
            showNoInternetDialog()
        } else {
            if (
                !needsUnlock ||
                unlockedOnce ||
                categoryLockType == CategoryLockTypeEnum.FREE.value
            ) {
                with(requireViewModel()) {
                    lastInvokeType =
                        UseImageInvokeType
                            .SetAsWallPaper
                    (currentItem as WallpaperFullData)
                        .wallpaper
                        .full_image_url
                        ?.let { url ->
                            setWallpaper(url)
                        }
                }
            } else {
                Logger.debug()
                handleLockedCategory()
            }
        }
    }

    /**
     * The sign of alpha chooses which neighbour fades in, and values from -0.05 to 0.05 change
     * nothing. Example: -0.3 gives next 0, current 0.3 and previous 0.7, while 0.3 gives current
     * 0.7, previous 0 and next 0.3.
     */
    fun updatePageAlpha(alpha: Float) {
        Logger.debug()
        if (
            alpha < -0.05
        ) {
            requireBinding().nextPreview.alpha = 0f
            requireBinding().currentPreview.alpha = Math.abs(alpha)
            requireBinding().previousPreview.alpha = 1 - Math.abs(alpha)
        } else if (
            alpha > 0.05f
        ) {
            requireBinding().currentPreview.alpha = 1 - Math.abs(alpha)
            requireBinding().previousPreview.alpha = 0f
            requireBinding().nextPreview.alpha = Math.abs(alpha)
        }
    }

    /**
     * Copies the selected page into the view model, the shared currentWallpaper, the shell page
     * type and the binding flags. On an ad page, currentWallpaper keeps the last wallpaper seen.
     * The position must be inside currentList.
     */
    fun onPageSelected(position: Int) {
        Logger.debug(position)
        requireViewModel().currentItem =
            imagePagerAdapter
                .currentList[position]

        if (
            imagePagerAdapter
                .currentList[
                position]
            is WallpaperFullData
        ) {
            currentWallpaper = imagePagerAdapter
                .currentList[
                position]
                as WallpaperFullData
            ShellState.pageType.setValue(
                WallpaperPage
            )
        } else {
            ShellState.pageType.setValue(
                AdPage
            )
        }

        requireBinding()
            .setIsWallpaperItem(
                imagePagerAdapter
                    .currentList[position]
                    is WallpaperFullData
            )

        // A wallpaper with no favourites record counts as not a favourite.
        requireBinding()
            .setIsFavorite(
                imagePagerAdapter
                    .currentList[position]
                    is WallpaperFullData &&
                    (
                        (
                            imagePagerAdapter
                                .currentList[
                                position]
                                as
                                WallpaperFullData
                            ).wallpaperFavorites
                            ?.favorite
                            ?: false
                        )
            )

        // Applies the binding changes now rather than on the next frame.
        requireBinding().executePendingBindings()
    }

    /**
     * Sets the current, next and previous previews to the preview URLs around position, clearing
     * all three first, so an ad neighbour or a list edge leaves that slot null. For example, at
     * position 0 of 5 items, previous stays null and next uses item 1. A negative or out-of-range
     * position, such as -1 on first creation or any index while the list is still empty, returns
     * before anything is cleared.
     */
    fun updatePreviews(position: Int) {
        if (position < 0) return
        if (
            imagePagerAdapter
                .currentList
                .size <= position
        ) {
            return
        }

        requireBinding().setPreviewUrl(null)
        requireBinding().setWallpaperUrl(null)
        requireBinding().setThumbnailUrl(null)

        if (
            imagePagerAdapter
                .currentList[
                position]
            is WallpaperFullData
        ) {
            requireBinding().setPreviewUrl(
                (
                    imagePagerAdapter
                        .currentList[
                        position]
                        as
                        WallpaperFullData
                    )
                    .wallpaper
                    .preview_image_url
            )
        }

        if (
            position +
            1 <
            imagePagerAdapter
                .currentList
                .size &&
            imagePagerAdapter
                .currentList[
                (
                    position +
                        1)] is
                WallpaperFullData
        ) {
            requireBinding().setWallpaperUrl(
                (
                    imagePagerAdapter
                        .currentList[
                        (
                            position +
                                1)]
                        as
                        WallpaperFullData
                    )
                    .wallpaper
                    .preview_image_url
            )
        }

        if (
            position -
            1 >=
            0 &&
            imagePagerAdapter
                .currentList[
                (
                    position -
                        1)] is
                WallpaperFullData
        ) {
            requireBinding().setThumbnailUrl(
                (
                    imagePagerAdapter
                        .currentList[
                        (
                            position -
                                1)]
                        as
                        WallpaperFullData
                    )
                    .wallpaper
                    .preview_image_url
            )
        }

        // Resets the alphas so only the current preview is visible until updatePageAlpha changes
        // them.
        requireBinding().nextPreview.alpha = 0f
        requireBinding().previousPreview.alpha = 0f
        requireBinding().currentPreview.alpha = 1f

        requireBinding().executePendingBindings()
    }
}
