/*
 * Runs the wallpapers home screen: a bottom navigation bar whose four tabs load their nav graphs
 * into a child container, and a fixed bottom slot that shows either a native or a banner ad.
 * injectDependencies fills the lateinit helpers, and setUpViewModel passes the billing and ads
 * helpers into the fragment-scoped HomeViewModel. onViewCreated subscribes to events from the
 * activity-shared EventViewModel and to ad signals. Each ad signal re-runs loadFixedBottomAd,
 * which reads the shared fixedBottomHidden flag. Bottom navigation is wired once per view: in
 * onViewCreated on a fresh start, or in onViewStateRestored when saved state exists.
 */
package com.landetor.wallpapers.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import adscap.OnResumeCapListener
import app.navigation2.setupWithNavController
import base.BaseFragment
import app.billing.BillingRepository
import com.bestringtonesapps.smsringtones.wallpapers.R
import com.landetor.core.ads.AdsManager
import com.landetor.core.ads.nativeads.BaseNativeAd.NativeAdScreenType
import com.landetor.core.ads.nativeads.BaseNativeAd.NativeAdState
import com.landetor.core.events.AppEventsHelper
import com.landetor.core.events.AppEventsHelper.CurrentlyActiveSection
import com.landetor.core.firebase.json.dataclasses.AdsCap
import com.landetor.core.utils.LastActiveModule
import com.google.android.gms.ads.AdView
import app.ads.config.AdsConfigRepository
import app.ads.config.InAppType
import app.wallpapers.databinding.WllpFragmentHomeBinding
import app.injection.AppComponent
import com.landetor.core.ads.nativeads.BaseNativeAd
import com.landetor.core.utils.Logger
import fragmentcallbacks.FooterItemClickFunction
import fragmentcallbacks.SearchReClickFunction
import gb.NullGuard
import h4.EventViewModel
import kotlinx.coroutines.flow.Flow
import t3.AppDependencies
import app.network.ConnectivityLiveData
import viewmodels.HomeViewModel

class WllpHomeFragment :
    BaseFragment<WllpFragmentHomeBinding, HomeViewModel>(R.layout.wllp_fragment_home) {

    /**
     * These lateinit helpers are assigned only in injectDependencies; reading any of them before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var adsManager: AdsManager
    lateinit var remoteConfigHelper: AdsConfigRepository
    lateinit var appEventsHelper: AppEventsHelper
    lateinit var inAppHelper: BillingRepository
    /**
     * Only read here, in updateGoProVisibility: when true, the Go Pro tab stays hidden whatever
     * the remote config says.
     */
    var hideGoPro = false
    /**
     * Written from the shouldHideFixedBottomBanner flow; while true, loadFixedBottomAd empties the
     * slot instead of attaching an ad.
     */
    var fixedBottomHidden = false

    init {
        Logger.tag(WllpHomeFragment::class.java.name)
    }

    /**
     * Scoped to the activity, so events emitted by other fragments of the same activity reach the
     * observers here.
     */
    val eventViewModel: EventViewModel by activityViewModels()

    /** Nav graphs for each bottom nav tab */
    val navGraphIds = listOf(
        R.navigation.wllp_categories_nav_graph,
        R.navigation.wllp_favorites_nav_graph,
        R.navigation.wllp_search_nav_graph,
        R.navigation.wllp_go_pro_nav_graph
    )

    /**
     * performIdentifierAction runs the item's action, which navigates to the tab; the item is then
     * marked checked explicitly.
     */
    fun selectCategoriesTab() {
        viewBinding.wllpBottomNavigation.menu.performIdentifierAction(R.id.wllp_categories_nav_graph, 0)
        viewBinding.wllpBottomNavigation.menu.findItem(R.id.wllp_categories_nav_graph)?.isChecked = true
    }

    fun selectCategoriesTabDelayed() {
        viewBinding.wllpBottomNavigation.menu.performIdentifierAction(R.id.wllp_categories_nav_graph, 0)
        viewBinding.wllpBottomNavigation.menu.findItem(R.id.wllp_categories_nav_graph)?.isChecked = true
        // A zero-delay post still runs after the work already queued on this thread's looper, so
        // the checked state is applied again if something resets it during the current pass.
        Handler().postDelayed({
            viewBinding.wllpBottomNavigation.menu.findItem(R.id.wllp_categories_nav_graph)?.isChecked = true
        }, 0)
    }

    fun selectGoProTab() {
        Logger.debug()
        viewBinding.wllpBottomNavigation.menu.performIdentifierAction(R.id.wllp_go_pro_nav_graph, 0)
        viewBinding.wllpBottomNavigation.menu.findItem(R.id.wllp_go_pro_nav_graph)?.isChecked = true
    }

    /**
     * Shows the fixed bottom ad in the order that remote config asks for
     * (native first or banner first), falling back to the other one;
     * clears the slot when bottom ads are disabled, hidden or none is loaded.
     */
    fun loadFixedBottomAd() {
        // A disabled config or the hide flag wins over everything else, even if ads are loaded.
        if (!remoteConfigHelper.adsOnBottomScreen.isEnabled || fixedBottomHidden) {
            clearLayout(viewBinding.fixedBottomWrapper)
            return
        }

        // A banner counts only once its loader reports it loaded.
        val bannerAd = if (adsManager.bannerAdsLoader.isLoaded) {
            adsManager.bannerAdsLoader.adView
        } else null

        // Only the first FIXED_BOTTOM_AD native ad is considered; if that one isn't LOADED the
        // result is null, even when a later ad of the same type is loaded.
        val nativeAd = (adsManager.bannerAdsLoader
            .nativeAds.filter { it.screenType == NativeAdScreenType.FIXED_BOTTOM_AD }
            .firstOrNull() as BaseNativeAd?)?.takeIf {
            it.state == BaseNativeAd.NativeAdState.LOADED
        }

        // Example: with both ads ready, nativeFirst=true attaches the native ad and
        // nativeFirst=false attaches the banner; with only one ready, that one is attached in
        // either order; with none ready, the slot is cleared.
        if (remoteConfigHelper.adsOnBottomScreen.nativeFirst) {
            when {
                nativeAd != null -> attachNativeAd(nativeAd, viewBinding.fixedBottomWrapper)
                bannerAd != null -> attachBannerAd(bannerAd, viewBinding.fixedBottomWrapper)
                else -> clearLayout(viewBinding.fixedBottomWrapper)
            }
        } else {
            when {
                bannerAd != null -> attachBannerAd(bannerAd, viewBinding.fixedBottomWrapper)
                nativeAd != null -> attachNativeAd(nativeAd, viewBinding.fixedBottomWrapper)
                else -> clearLayout(viewBinding.fixedBottomWrapper)
            }
        }
    }

    /**
     * inject runs before the view model is stored and bound, so data binding never sees it without
     * its billing and ads helpers.
     */
    override fun setUpViewModel() {
        val homeViewModel: HomeViewModel by viewModels()
        homeViewModel.inject(inAppHelper, adsManager)
        viewModel = homeViewModel
        viewBinding.viewModel = viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appEventsHelper.updateLastActiveModule(LastActiveModule.WALLPAPER_MODULE)
        appEventsHelper.currentlyActiveSection =
            CurrentlyActiveSection.WALLPAPERS_SECTION
        ConnectivityLiveData(safeContext()).observe(viewLifecycleOwner) {
        }

        NullGuard.observe(viewLifecycleOwner, eventViewModel.goPremiumEvent) {
            selectGoProTab()
        }
        NullGuard.observe(viewLifecycleOwner, EventViewModel.changeNavigationTab) {
            selectCategoriesTabDelayed()
        }
        // Each emission stores the flag first and then re-evaluates the slot, so loadFixedBottomAd
        // reads the new value.
        NullGuard.collectFlow(viewLifecycleOwner, viewModel.shouldHideFixedBottomBanner) { shouldHide ->
            fixedBottomHidden = shouldHide
            loadFixedBottomAd()
        }
        NullGuard.observe(viewLifecycleOwner, eventViewModel.loadingStateEvent) {
            if (it) showProgressBar() else hideProgressBar()
        }
        NullGuard.observe(viewLifecycleOwner, viewModel.isUserPremium) {
            updateGoProVisibility()
        }
        // A change in cap state or in loaded ads can change which ad is eligible, so both signals
        // re-run the same slot logic.
        NullGuard.observe(viewLifecycleOwner, adsManager.adsCapState) {
            loadFixedBottomAd()
        }
        NullGuard.observe(viewLifecycleOwner, adsManager.adsLoaded) {
            loadFixedBottomAd()
        }

        adsManager.refreshAds()
        adsManager.observeBg()
        // On-resume ad capping uses OnResumeCapListener with the manager's shared cap storage.
        adsManager.onResumeCap = AdsCap(
            AdsCap.AdCapType.ON_RESUME,
            OnResumeCapListener(adsManager),
            adsManager.capStorage
        )

        // Runs once right away so the slot matches the current ad state without waiting for an
        // observer to fire.
        loadFixedBottomAd()

        Logger.tag(WllpHomeFragment::class.java.name)
        Logger.debug()

        // With saved state, setup is left to onViewStateRestored, so each view creation sets up
        // the navigation only once.
        if (savedInstanceState == null) {
            setupBottomNavigation()
        }

        val backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Swallows back presses while the home screen is shown
            }
        }
        // Bound to viewLifecycleOwner, so the callback is removed with the view. While it is
        // registered and enabled, it takes back presses before callbacks added earlier.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, backPressedCallback)

        viewBinding.logo.setOnClickListener {
        }
        viewBinding.settingsButton.setOnClickListener {
        }
        // Update bottom navigation item titles
        viewBinding.wllpBottomNavigation.menu.findItem(R.id.wllp_categories_nav_graph).title =
            resources.getString(com.bestringtonesapps.smsringtones.R.string.home_txt)
        viewBinding.wllpBottomNavigation.menu.findItem(R.id.wllp_favorites_nav_graph).title =
            resources.getString(com.bestringtonesapps.smsringtones.R.string.favorites_txt)
        viewBinding.wllpBottomNavigation.menu.findItem(R.id.wllp_search_nav_graph).title =
            resources.getString(com.bestringtonesapps.smsringtones.R.string.search_txt)
        viewBinding.wllpBottomNavigation.menu.findItem(R.id.wllp_go_pro_nav_graph).title =
            resources.getString(com.bestringtonesapps.smsringtones.R.string.premium_txt)
        // Runs after the titles are set so the Go Pro item's visibility reflects the current
        // config from the first frame.
        updateGoProVisibility()
    }

    /**
     * Pairs with the check in onViewCreated: restored views set up navigation here, after the
     * child fragment state is back.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            setupBottomNavigation()
        }
    }

    fun setupBottomNavigation() {
        // The tab graphs are hosted in nav_host_container through childFragmentManager. Re-clicks
        // on the search tab go to SearchReClickFunction, and footer item clicks go to
        // FooterItemClickFunction, both bound to this fragment.
        viewBinding.wllpBottomNavigation.setupWithNavController(
            navGraphIds = navGraphIds,
            fragmentManager = childFragmentManager,
            containerId = R.id.nav_host_container,
            intent = requireActivity().intent,
            reselectContainerId = R.id.wllp_search_nav_graph,
            functionForExternalReClickDetection = SearchReClickFunction(this),
            functionForItemClickInFooter = FooterItemClickFunction(this)
        ).observe(viewLifecycleOwner) {
        }
    }

    override fun injectDependencies() {
        // The entry point is cast to AppComponent; an object of any other type throws
        // ClassCastException here.
        val dependencies = NullGuard.getEntryPoint(AppDependencies::class.java, requireActivity().application) as AppComponent
        adsManager = dependencies.adsManager()
        remoteConfigHelper = dependencies.adsConfigRepository()
        appEventsHelper = dependencies.appEventsHelper()
        inAppHelper = dependencies.billingRepository()
    }

    /**
     * Example: with hideGoPro false, a cachedType of NO_INAPP hides the tab and any other type
     * shows it.
     */
    fun updateGoProVisibility() {
        val goProItem = viewBinding.wllpBottomNavigation.menu.findItem(R.id.wllp_go_pro_nav_graph)
        goProItem.isVisible = if (hideGoPro) {
            false
        } else {
            remoteConfigHelper.cachedType != InAppType.NO_INAPP
        }
    }

    /**
     * Any exception from removeAllViews is swallowed, so callers can clear the slot at any point.
     */
    fun clearLayout(bannerContainer: RelativeLayout) {
        try {
            bannerContainer.removeAllViews()
        } catch (e: Exception) {
        }
    }

    fun attachBannerAd(bannerAd: AdView, bannerContainer: RelativeLayout) {
        // Returns early when the banner already sits in this container, so it isn't removed and
        // added again on each re-evaluation.
        if (bannerAd.parent == bannerContainer) return
        // A view can have only one parent, so the banner is first detached from its current one;
        // when it has no parent, the cast fails and the exception is ignored.
        try {
            (bannerAd.parent as ViewGroup).removeView(bannerAd)
        } catch (_: Exception) {
        }
        clearLayout(bannerContainer)
        bannerContainer.addView(bannerAd)
    }

    /**
     * Unlike attachBannerAd, there is no same-parent check, so the native view is always detached,
     * the slot cleared and the view added again.
     */
    fun attachNativeAd(nativeAd: BaseNativeAd, bannerContainer: RelativeLayout) {
        val nativeAdView = nativeAd.getAdView()
        try {
            (nativeAdView!!.parent as ViewGroup).removeView(nativeAdView)
        } catch (_: Exception) {
        }
        clearLayout(bannerContainer)
        bannerContainer.addView(nativeAdView)
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
