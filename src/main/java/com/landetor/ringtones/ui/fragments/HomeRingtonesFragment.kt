/*
 * Runs the ringtone section's main screen: a bottom navigation bar over four navigation graphs,
 * plus a fixed slot at the bottom that shows either a banner or a native ad. injectDependencies
 * pulls the services from the application component, and setUpViewModel hands billing state and
 * the shared categories event to the presenter. onViewCreated then subscribes to connectivity,
 * premium, ad-load, ad-cap and navigation events, and each of these either switches tabs or
 * re-runs updateFixedBottomAd. Observers write the premiumPurchased and bottomAdHidden flags, and
 * the premium-tab and bottom-ad decisions read them.
 */
package com.landetor.ringtones.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import adscap.OnResumeCapListener
import com.landetor.core.events.AppEventsHelper
import base.BaseFragment
import app.billing.BillingRepository
import kotlinx.coroutines.Job
import com.bestringtonesapps.smsringtones.ringtones.R
import com.landetor.core.ads.AdsManager
import com.landetor.core.ads.nativeads.BaseNativeAd
import com.landetor.core.ads.nativeads.BaseNativeAd.NativeAdScreenType
import com.landetor.core.ads.nativeads.BaseNativeAd.NativeAdState
import com.landetor.core.events.AppEventsHelper.CurrentlyActiveSection
import com.landetor.core.firebase.json.dataclasses.AdsCap
import com.landetor.core.utils.LastActiveModule
import com.google.android.gms.ads.AdView
import bindings.FragmentHomeBinding
import t3.AppDependencies
import h4.EventViewModel
import gb.NullGuard
import app.injection.AppComponent
import k5.ShellState
import k5.ContentLoaded
import app.navigation2.setupWithNavController
import app.network.ConnectivityLiveData
import com.landetor.core.utils.Logger
import prefs.SharedPrefsManager
import app.ads.config.AdsConfigRepository
import app.ads.config.InAppType
import viewmodels.HomePresenter

class HomeRingtonesFragment :
    BaseFragment<FragmentHomeBinding, HomePresenter>(R.layout.fragment_home) {

    init {
        Logger.tag(HomeRingtonesFragment::class.java.name)
    }

    val eventViewModel: EventViewModel by activityViewModels()

    /**
     * Navigation graphs handed to setupWithNavController, one for each bottom tab.
     */
    val navGraphIds: List<Int> = listOf(
        R.navigation.categories_nav_graph,
        R.navigation.favorites_nav_graph,
        R.navigation.search_nav_graph,
        R.navigation.go_pro_nav_graph
    )

    var adLoader: Job? = null

    lateinit var adsManager: AdsManager
    lateinit var remoteConfigHelper: AdsConfigRepository
    lateinit var inappHelper: BillingRepository
    lateinit var sharedPrefsManager: SharedPrefsManager
    lateinit var appEventsHelper: AppEventsHelper
    /**
     * Mirrors the latest isUserPremium value and stays false until that observer delivers; when
     * true, the premium tab is hidden.
     */
    var premiumPurchased: Boolean = false
    /**
     * Set from hideBottomAdEvent; while true, updateFixedBottomAd empties the slot whatever the
     * remote config says.
     */
    var bottomAdHidden: Boolean = false

    /**
     * performIdentifierAction runs the menu item's action, and setting isChecked makes the bar
     * show it as selected. Posting with zero delay runs the visibility update on a later pass of
     * the main loop, after the current click handling has finished.
     */
    fun selectGoProTab() {
        viewBinding.bottomNavigation.menu.performIdentifierAction(R.id.go_pro_nav_graph, 0)
        val item = viewBinding.bottomNavigation.menu.findItem(R.id.go_pro_nav_graph)
        item?.isChecked = true
        Handler().postDelayed({
            updateGoProVisibility()
        }, 0L)
    }

    fun selectCategoriesTab() {
        // Back on the categories, the toolbar that a full-screen tab hid comes back.
        ShellState.contentState.value = ContentLoaded
        // Switches tabs the same way selectGoProTab does, but nothing is deferred afterwards.
        viewBinding.bottomNavigation.menu.performIdentifierAction(R.id.categories_nav_graph, 0)
        val item = viewBinding.bottomNavigation.menu.findItem(R.id.categories_nav_graph)
        item?.isChecked = true
    }

    fun resetAndSelectHome() {
        ShellState.contentState.value = ContentLoaded

        viewBinding.bottomNavigation.menu.performIdentifierAction(R.id.categories_nav_graph, 0)
        val item = viewBinding.bottomNavigation.menu.findItem(R.id.categories_nav_graph)
        item?.isChecked = true
        // The ad refresh is posted so it runs after the tab switch has been handled.
        Handler().postDelayed({
            updateFixedBottomAd()
        }, 0L)
    }

    // Shows a native or banner ad in the fixed bottom slot, in the order the remote config prefers.
    fun updateFixedBottomAd() {
        // When bottom ads are disabled in the config, the slot is emptied rather than left with a
        // stale ad.
        if (!remoteConfigHelper.adsOnBottomScreen.isEnabled) {
            clearLayout(viewBinding.fixedBottomWrapper)
            return
        }

        if (bottomAdHidden) {
            clearLayout(viewBinding.fixedBottomWrapper)
            return
        }

        val bannerLoader = adsManager.bannerAdsLoader
        // A banner counts only if its loader reports it loaded; otherwise it is treated as absent.
        val banner: AdView? = if (bannerLoader.isLoaded) bannerLoader.adView else null

        var nativeAd: BaseNativeAd? = null
        // Only the first native ad of the FIXED_BOTTOM_AD type is examined. If that one is not
        // LOADED, no native ad is used, even when a later entry of the same type is loaded.
        val candidate: BaseNativeAd? =
            adsManager.nativeAdsLoader.ads.firstOrNull { it.screenType == NativeAdScreenType.FIXED_BOTTOM_AD }
        if (candidate != null && candidate.state == NativeAdState.LOADED) {
            nativeAd = candidate
        }

        // Example: with nativeFirst true, no loaded native ad and a loaded banner, the banner is
        // shown. With nativeFirst false and both ready, the banner wins. If neither is ready, the
        // slot is cleared.
        if (remoteConfigHelper.adsOnBottomScreen.nativeFirst) {
            if (nativeAd != null) {
                attachNativeAd(nativeAd, viewBinding.fixedBottomWrapper)
            } else if (banner != null) {
                attachAdView(banner, viewBinding.fixedBottomWrapper)
            } else {
                clearLayout(viewBinding.fixedBottomWrapper)
            }
        } else if (banner != null) {
            attachAdView(banner, viewBinding.fixedBottomWrapper)
        } else if (nativeAd != null) {
            attachNativeAd(nativeAd, viewBinding.fixedBottomWrapper)
        } else {
            clearLayout(viewBinding.fixedBottomWrapper)
        }
    }

    fun setupBottomNavigation() {
        Logger.debug()
        val bottomNavigation = viewBinding.bottomNavigation
        // Besides the graphs, the call receives the child fragment manager, the container ID, the
        // activity intent, the search graph ID and two callbacks that refresh the ad slot and the
        // premium tab. Each emission of the returned LiveData, observed for the view's lifetime,
        // re-runs updateFixedBottomAd.
        bottomNavigation.setupWithNavController(
            navGraphIds,
            childFragmentManager,
            R.id.nav_host_container,
            requireActivity().intent,
            R.id.search_nav_graph,
            { updateFixedBottomAd() },
            { updateGoProVisibility() }
        ).observe(viewLifecycleOwner) {
            updateFixedBottomAd()
        }
    }

    override fun setUpViewModel() {
        val homePresenter: HomePresenter by viewModels()
        viewModel = homePresenter
        // inappHelper must already be injected here, since reading an unset lateinit property
        // throws. It is assigned before isUserPremium is read from it.
        viewModel.inAppHelper = inappHelper
        viewModel.isUserPremium = viewModel.inAppHelper.isPremium
        // Uses the activity-scoped navigation event, so other screens sharing eventViewModel can
        // send this fragment back to the categories tab.
        viewModel.categoriesEvent = eventViewModel.navigationEvent
        viewBinding.viewModel = viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        appEventsHelper.updateLastActiveModule(LastActiveModule.RINGTONE_MODULE)
        appEventsHelper.currentlyActiveSection = CurrentlyActiveSection.RINGTONES_SECTION

        adLoader = null

        // Any change in connectivity re-evaluates which ad, if any, fills the bottom slot.
        ConnectivityLiveData(safeContext()).observe(viewLifecycleOwner) {
            updateFixedBottomAd()
        }

        NullGuard.observe(viewLifecycleOwner, eventViewModel.goPremiumEvent) {
            selectGoProTab()
        }

        NullGuard.observe(viewLifecycleOwner, EventViewModel.homeResetEvent) {
            resetAndSelectHome()
        }

        NullGuard.observe(viewLifecycleOwner, viewModel.categoriesEvent) {
            selectCategoriesTab()
        }

        NullGuard.observe(viewLifecycleOwner, eventViewModel.hideBottomAdEvent) { hidden ->
            bottomAdHidden = hidden
            updateFixedBottomAd()
        }

        // A change in premium status affects both the premium tab and the ad slot, so both are
        // refreshed.
        NullGuard.observe(viewLifecycleOwner, viewModel.isUserPremium) { isPremium ->
            premiumPurchased = isPremium
            updateGoProVisibility()
            updateFixedBottomAd()
        }

        NullGuard.observe(viewLifecycleOwner, adsManager.adsLoaded) {
            updateFixedBottomAd()
        }

        NullGuard.observe(viewLifecycleOwner, adsManager.adsCapState) {
            updateFixedBottomAd()
        }

        // Starts the ad loads; their results reach this screen through the adsLoaded observer
        // above.
        adsManager.loadBannerAds()
        adsManager.loadNativeAds()
        adsManager.observeBg()

        // Installs an on-resume cap that is built over the ads manager's own cap storage.
        adsManager.onResumeCap =
            AdsCap(AdsCap.AdCapType.ON_RESUME, OnResumeCapListener(adsManager), adsManager.capStorage)

        // Fills the slot at once with whatever ads are already loaded.
        updateFixedBottomAd()

        // With saved state, the bottom navigation is wired in onViewStateRestored instead.
        if (savedInstanceState == null) {
            setupBottomNavigation()
        }

        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // From any tab other than categories, back returns to categories; from
                    // categories, it finishes the activity. The callback is tied to
                    // viewLifecycleOwner, so it is removed when the view is destroyed.
                    if (viewBinding.bottomNavigation.selectedItemId != R.id.categories_nav_graph) {
                        selectCategoriesTab()
                    } else {
                        requireActivity().finish()
                    }
                }
            }
        )

        viewBinding.goProButton.setOnClickListener {
            selectGoProTab()
        }

        viewBinding.homeButton.setOnClickListener {
            resetAndSelectHome()
        }

        // Tab titles are set from string resources in another R class, replacing whatever the menu
        // defines.
        viewBinding.bottomNavigation.menu.findItem(R.id.categories_nav_graph).title =
            resources.getString(com.bestringtonesapps.smsringtones.R.string.home_txt)

        viewBinding.bottomNavigation.menu.findItem(R.id.favorites_fragments_nav_graph).title =
            resources.getString(com.bestringtonesapps.smsringtones.R.string.favorites_txt)

        viewBinding.bottomNavigation.menu.findItem(R.id.search_nav_graph).title =
            resources.getString(com.bestringtonesapps.smsringtones.R.string.search_txt)

        viewBinding.bottomNavigation.menu.findItem(R.id.go_pro_nav_graph).title =
            resources.getString(com.bestringtonesapps.smsringtones.R.string.premium_txt)

        updateGoProVisibility()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs on every view restore, so wiring happens even when onViewCreated skipped it because
        // saved state existed.
        setupBottomNavigation()
    }

    override fun injectDependencies() {
        val dependencies = NullGuard.getEntryPoint(AppDependencies::class.java, requireActivity().application)
        // The cast throws ClassCastException if the entry point is not an AppComponent.
        val component = dependencies as AppComponent
        inappHelper = component.billingRepository()
        adsManager = component.adsManager()
        remoteConfigHelper = component.adsConfigRepository()
        sharedPrefsManager = component.sharedPrefsManager.get()
        appEventsHelper = component.appEventsHelper()
    }

    fun updateGoProVisibility() {
        // The premium tab shows only for a non-premium user when the remote config's in-app type
        // is anything other than NO_INAPP.
        viewBinding.bottomNavigation.menu.findItem(R.id.go_pro_nav_graph).isVisible =
            !premiumPurchased && remoteConfigHelper.getInAppType() != InAppType.NO_INAPP
    }

    companion object {

        /**
         * Any exception from removeAllViews is caught and ignored.
         */
        fun clearLayout(layout: RelativeLayout) {
            try {
                layout.removeAllViews()
            } catch (e: Exception) {
            }
        }

        // Moves the banner out of its current parent into the given layout.
        fun attachAdView(view: AdView, layout: RelativeLayout) {
            // Returning early keeps the banner where it is instead of detaching it and adding it
            // again.
            if (view.parent == layout) {
                return
            }
            // The cast throws when the banner has no parent yet; the catch lets that case go on to
            // be added. A view still attached elsewhere cannot be added to a second parent.
            try {
                val parent = view.parent
                (parent as ViewGroup).removeView(view)
            } catch (e: Exception) {
            }
            clearLayout(layout)
            layout.addView(view)
        }

        // Moves the native ad view out of its current parent into the given layout.
        fun attachNativeAd(nativeAd: BaseNativeAd, layout: RelativeLayout) {
            // Unlike attachAdView, there is no same-layout check, so the native view is detached
            // and added again on every call.
            val view = nativeAd.getAdView()
            try {
                val parent = view!!.parent
                (parent as ViewGroup).removeView(view)
            } catch (e: Exception) {
            }
            clearLayout(layout)
            layout.addView(view)
        }
    }
}
