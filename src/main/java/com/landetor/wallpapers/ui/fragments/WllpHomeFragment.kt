package com.landetor.wallpapers.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import adcap.ResumeCapCheck
import base.BaseFragment
import billing.BillingRepository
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
import di.AppDependencies
import events.EventViewModel
import extensions.collect
import extensions.getEntryPoint
import extensions.safeObserve
import logging.Logger
import nativeads.NativeAdHolder
import navigation.setupWithNavController
import app.network.ConnectivityLiveData
import premium.PremiumViewModel
import tasks.DeferredResult

class WllpHomeFragment :
    BaseFragment<WllpFragmentHomeBinding, PremiumViewModel>(R.layout.wllp_fragment_home) {

    @JvmField
    var deferredResult: DeferredResult? = null
    lateinit var adsManager: AdsManager
    lateinit var remoteConfigHelper: AdsConfigRepository
    lateinit var appEventsHelper: AppEventsHelper
    lateinit var inAppHelper: BillingRepository
    var hideGoPro = false
    var fixedBottomHidden = false

    init {
        Logger.setTag(WllpHomeFragment::class.java.name)
    }

    val eventViewModel: EventViewModel by activityViewModels()

    /** Nav graphs for each bottom nav tab */
    val navGraphIds = listOf(
        R.navigation.wllp_categories_nav_graph,
        R.navigation.wllp_favorites_nav_graph,
        R.navigation.wllp_search_nav_graph,
        R.navigation.wllp_go_pro_nav_graph
    )

    fun selectCategoriesTab() {
        binding.wllpBottomNavigation.menu.performIdentifierAction(R.id.wllp_categories_nav_graph, 0)
        binding.wllpBottomNavigation.menu.findItem(R.id.wllp_categories_nav_graph)?.isChecked = true
    }

    fun selectCategoriesTabDelayed() {
        binding.wllpBottomNavigation.menu.performIdentifierAction(R.id.wllp_categories_nav_graph, 0)
        binding.wllpBottomNavigation.menu.findItem(R.id.wllp_categories_nav_graph)?.isChecked = true
        // The posted check runs after the current main-thread work. It re-applies the categories
        // selection after anything else run in the same pass.
        Handler().postDelayed({
            binding.wllpBottomNavigation.menu.findItem(R.id.wllp_categories_nav_graph)?.isChecked = true
        }, 0)
    }

    fun selectGoProTab() {
        Logger.logEvent()
        binding.wllpBottomNavigation.menu.performIdentifierAction(R.id.wllp_go_pro_nav_graph, 0)
        binding.wllpBottomNavigation.menu.findItem(R.id.wllp_go_pro_nav_graph)?.isChecked = true
    }

    /**
     * Shows the fixed bottom ad in the order that remote config asks for
     * (native first or banner first), falling back to the other one;
     * clears the slot when bottom ads are disabled, hidden or none is loaded.
     */
    fun loadFixedBottomAd() {
        // The hidden flag set by the view model takes priority over remote config, so the slot is
        // cleared even when bottom ads are enabled.
        if (!remoteConfigHelper.adsOnBottomScreen.isEnabled || fixedBottomHidden) {
            clearLayout(binding.fixedBottomWrapper)
            return
        }

        val bannerAd = if (adsManager.adsCallbacks.isBannerAdLoaded()) {
            adsManager.adsCallbacks.getBannerAd()
        } else null

        // Only the first native ad for the fixed bottom slot is used, and only once its state is
        // LOADED.
        val nativeAd = (adsManager.bannerAdLoader
            .getAdsForScreen(NativeAdScreenType.FIXED_BOTTOM_AD)
            .firstOrNull() as NativeAdHolder?)?.takeIf {
            it.state == NativeAdState.LOADED
        }

        // With both ads loaded, nativeFirst alone picks the winner. With one loaded, that one is
        // shown regardless of order.
        if (remoteConfigHelper.adsOnBottomScreen.nativeFirst) {
            when {
                nativeAd != null -> attachNativeAd(nativeAd, binding.fixedBottomWrapper)
                bannerAd != null -> attachBannerAd(bannerAd, binding.fixedBottomWrapper)
                else -> clearLayout(binding.fixedBottomWrapper)
            }
        } else {
            when {
                bannerAd != null -> attachBannerAd(bannerAd, binding.fixedBottomWrapper)
                nativeAd != null -> attachNativeAd(nativeAd, binding.fixedBottomWrapper)
                else -> clearLayout(binding.fixedBottomWrapper)
            }
        }
    }

    override fun setupViewModels() {
        // The view model is scoped to this fragment. It is injected before it is bound, so the
        // layout binding sees the configured instance.
        val premiumViewModel: PremiumViewModel by viewModels()
        premiumViewModel.inject(inAppHelper, adsManager)
        viewModel = premiumViewModel
        binding.viewModel = viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appEventsHelper.startScreen(LastActiveModule.WALLPAPER_MODULE)
        appEventsHelper.currentlyActiveSection =
            CurrentlyActiveSection.WALLPAPERS_SECTION
        ConnectivityLiveData(safeContext()).observe(viewLifecycleOwner) {
        }

        collect(eventViewModel.openBucksTabEvent) {
            selectGoProTab()
        }
        collect(EventViewModel.changeNavigationTab) {
            selectCategoriesTabDelayed()
        }
        collect(viewModel.shouldHideFixedBottomBanner) { shouldHide ->
            fixedBottomHidden = shouldHide
            loadFixedBottomAd()
        }
        collect(eventViewModel.loadingStateEvent) {
            if (it) showProgressBar() else hideProgressBar()
        }
        safeObserve(viewModel.isUserPremium) {
            updateGoProVisibility()
        }
        // The slot is recomputed on every show/hide event and every banner load, so a
        // later-loading ad replaces or fills it.
        collect(adsManager.eventShowHideFixedBottomAd) {
            loadFixedBottomAd()
        }
        collect(adsManager.bannerLoaded) {
            loadFixedBottomAd()
        }

        adsManager.start()
        adsManager.observeBg()
        // On-resume ad capping uses ResumeCapCheck with the manager's shared cap storage.
        adsManager.onResumeAdsCap = AdsCap(
            AdsCap.AdCapType.ON_RESUME,
            ResumeCapCheck(adsManager),
            adsManager.adsCapStorage
        )

        // The slot is filled once right away, before any of the collectors above emit.
        loadFixedBottomAd()

        Logger.setTag(WllpHomeFragment::class.java.name)
        Logger.logAction()

        // When state is being restored, navigation setup is left to onViewStateRestored.
        if (savedInstanceState == null) {
            setupBottomNavigation()
        }

        val backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Swallows back presses while the home screen is shown
            }
        }
        // Registering with viewLifecycleOwner removes the callback when the view is destroyed.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, backPressedCallback)

        binding.logo.setOnClickListener {
        }
        binding.settingsButton.setOnClickListener {
        }
        // Update bottom navigation item titles
        binding.wllpBottomNavigation.menu.findItem(R.id.wllp_categories_nav_graph).title =
            resources.getString(com.bestringtonesapps.smsringtones.R.string.home_txt)
        binding.wllpBottomNavigation.menu.findItem(R.id.wllp_favorites_nav_graph).title =
            resources.getString(com.bestringtonesapps.smsringtones.R.string.favorites_txt)
        binding.wllpBottomNavigation.menu.findItem(R.id.wllp_search_nav_graph).title =
            resources.getString(com.bestringtonesapps.smsringtones.R.string.search_txt)
        binding.wllpBottomNavigation.menu.findItem(R.id.wllp_go_pro_nav_graph).title =
            resources.getString(com.bestringtonesapps.smsringtones.R.string.premium_txt)
        updateGoProVisibility()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        setupBottomNavigation()
    }

    fun setupBottomNavigation() {
        binding.wllpBottomNavigation.setupWithNavController(
            navGraphIds = navGraphIds,
            fragmentManager = childFragmentManager,
            containerId = R.id.nav_host_container,
            intent = requireActivity().intent,
            searchNavGraphId = R.id.wllp_search_nav_graph,
            onSearchReClick = {
                eventViewModel.sendSearch()
            },
            onFooterItemClick = { navId, _ ->
                when (navId) {
                    // Only categories and favorites reset the home back-stack flag. Other tabs
                    // send no event.
                    R.id.wllp_categories_nav_graph, R.id.wllp_favorites_nav_graph -> {
                        eventViewModel.sendHasHomeBackStack(false)
                    }
                }
            }
        ).observe(viewLifecycleOwner) {
        }
    }

    override fun injectDependencies() {
        // Dependencies come from the application-level entry point, so they are shared across the
        // activity's fragments.
        val dependencies = getEntryPoint(AppDependencies::class.java, requireActivity().application)
        adsManager = dependencies.adsManager()
        remoteConfigHelper = dependencies.remoteConfigHelper()
        appEventsHelper = dependencies.appEventsHelper()
        inAppHelper = dependencies.inAppHelper()
    }

    fun updateGoProVisibility() {
        val goProItem = binding.wllpBottomNavigation.menu.findItem(R.id.wllp_go_pro_nav_graph)
        // hideGoPro overrides remote config. Otherwise the tab is shown for every in-app type
        // except NO_INAPP.
        goProItem.isVisible = if (hideGoPro) {
            false
        } else {
            remoteConfigHelper.cachedType != InAppType.NO_INAPP
        }
    }

    fun clearLayout(bannerContainer: RelativeLayout) {
        try {
            bannerContainer.removeAllViews()
        } catch (e: Exception) {
        }
    }

    fun attachBannerAd(bannerAd: AdView, bannerContainer: RelativeLayout) {
        // Returning early keeps a banner that is already shown from being removed and added again
        // on each reload.
        if (bannerAd.parent == bannerContainer) return
        // A View can have only one parent, so the banner is detached from its previous container
        // first. When it has no parent, the cast throws and the exception is ignored.
        try {
            (bannerAd.parent as ViewGroup).removeView(bannerAd)
        } catch (_: Exception) {
        }
        clearLayout(bannerContainer)
        bannerContainer.addView(bannerAd)
    }

    fun attachNativeAd(nativeAd: NativeAdHolder, bannerContainer: RelativeLayout) {
        val nativeAdView = nativeAd.getView()
        // Unlike banners, native ads are always detached and re-added, even when already in this
        // container.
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
