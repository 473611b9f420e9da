/*
 * A loading screen that holds the user for up to timeoutMillis and then lets them continue,
 * possibly through a start-up ad. onResume asks for a fullscreen native ad and an ON_START
 * interstitial. onViewCreated starts three five-second timers: the first sets adsFinished, the
 * second hides the progress bar and the third shows the continue button. It also passes
 * connectivity and premium status to EntryObserver and sends every tap to
 * showInterstitialAndContinue. Before the timeout, taps try to show an ad in an order set by the
 * ads config. After the timeout, a tap sets EventViewModel.continueClicked instead.
 */
package com.landetor.classes.ui.fragment

import adcallbacks.AdDismissCallback
import app.ads.config.AdsConfigRepository
import com.landetor.core.events.AppEventsHelper
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.activity.addCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import app.billing.BillingRepository
import com.bestringtonesapps.smsringtones.R
import com.landetor.core.ads.AdsManager
import com.landetor.core.ads.interstitial.BaseInterstitialAd
import com.landetor.core.ads.nativeads.BaseNativeAd
import com.landetor.core.database.ringtones.repository.RingtonesRepository
import com.landetor.core.events.AppEventsHelper.AnalyticsType
import com.landetor.core.exoplayer.MusicService
import com.landetor.core.network.NetworkService
import app.network.ConnectivityLiveData as ConnectionLiveData
import dagger.hilt.EntryPoints
import app.databinding2.SplashBinding
import app.injection.AppComponent
import t3.AppDependencies
import fragments.EntryObserver
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.landetor.core.utils.Logger
import adbase.OverlayAd as OverlayNativeAd
import ads.fullscreen.FullscreenNativeAd
import prefs.SharedPrefsManager
import h4.EventViewModel
import utils.LanguageUtils
import viewmodels.EntryViewModel

class EntryActivityFragment() : BaseFragment<SplashBinding, EntryViewModel>(R.layout.fragment_entry_activity) {
    /**
     * False for the first timeoutMillis after the view is created. While it is false, a tap tries
     * to show an ad; once it is true, a tap skips the ads.
     */
    private var adsFinished: Boolean = false
    lateinit var adsManager: AdsManager
    lateinit var adsConfigRepository: AdsConfigRepository
    lateinit var musicService: MusicService
    lateinit var sharedPrefsManager: SharedPrefsManager
    lateinit var appEventsHelper: AppEventsHelper
    lateinit var inappHelper: BillingRepository
    lateinit var networkService: NetworkService
    lateinit var ringtonesRepository: RingtonesRepository
    private val eventViewModel: EventViewModel by activityViewModels()
    /**
     * Shared by the three timers in onViewCreated, so after 5000 ms adsFinished is true, the
     * progress bar is hidden and the continue button is visible.
     */
    private val timeoutMillis = 5000L

    /**
     * Reads inappHelper, networkService and ringtonesRepository, so injectDependencies must have
     * run first, or Kotlin throws UninitializedPropertyAccessException.
     */
    override fun setUpViewModel() {
        val entryViewModel: EntryViewModel by viewModels()
        viewModel = entryViewModel
        entryViewModel.inAppHelper = inappHelper
        entryViewModel.networkService = networkService
        entryViewModel.ringtonesRepository = ringtonesRepository
        // onViewCreated observes this value with EntryObserver(this, 1).
        entryViewModel.isUserPremium = entryViewModel.inAppHelper.isPremium
    }

    /**
     * Runs on every resume, so each return to this screen asks again for both ad types.
     */
    override fun onResume() {
        super.onResume()
        val nativeAdsLoader = adsManager.nativeAdsLoader
        // The native ad gets subtype FULLSCREEN_ON_START and the native id from getAdsOnStart.
        // showInterstitialAndContinue searches for that same subtype.
        nativeAdsLoader.loadAds(
            mutableListOf(
                FullscreenNativeAd(
                    BaseNativeAd.OverlayNativeAdSubType.FULLSCREEN_ON_START,
                    nativeAdsLoader.context,
                    nativeAdsLoader.configRepository.getAdsOnStart().adIDS.native,
                    nativeAdsLoader.adsRevenueHelper,
                    nativeAdsLoader.eventsHelper,
                    nativeAdsLoader.utils
                )
            )
        )
        adsManager.interstitialAdsManager.loadAd(BaseInterstitialAd.InterstitialAdType.ON_START)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug()
        if (LanguageUtils.getLaunchCount(requireContext()) == 1L) {
            appEventsHelper.logEvent(
                listOf(AnalyticsType.Firebase),
                true,
                "ftu2_3_loading_scr_imp"
            )
        }
        viewBinding.rootLayout.keepScreenOn = false
        viewBinding.splashIcon.alpha = 0f
        viewBinding.splashIcon.visibility = View.VISIBLE
        // The icon starts transparent and fades to full opacity over 300 ms. setListener(null)
        // removes any listener left on the view's animator.
        viewBinding.splashIcon.animate()
            .alpha(1f)
            .setDuration(300)
            .setListener(null)
        // These coroutines run in the fragment's lifecycleScope, so they stop if the fragment is
        // destroyed before the delay ends.
        lifecycleScope.launch {
            delay(timeoutMillis)
            adsFinished = true
        }
        lifecycleScope.launch {
            delay(timeoutMillis)
            viewBinding.progressBar.visibility = View.INVISIBLE
        }
        ConnectionLiveData(appContext).observe(viewLifecycleOwner, EntryObserver(this, 0))
        // Until the third timer fires, only the progress bar shows, but taps on the root, title or
        // icon still reach showInterstitialAndContinue.
        viewBinding.continueButton.visibility = View.INVISIBLE
        viewBinding.progressBar.visibility = View.VISIBLE
        viewModel.isUserPremium.observe(viewLifecycleOwner, EntryObserver(this, 1))

        viewBinding.continueButton.setOnClickListener {
            showInterstitialAndContinue()
        }
        viewBinding.rootLayout.setOnClickListener {
            showInterstitialAndContinue()
        }
        viewBinding.titleText.setOnClickListener {
            showInterstitialAndContinue()
        }
        viewBinding.splashIcon.setOnClickListener {
            showInterstitialAndContinue()
        }
        viewBinding.titleText.setOnClickListener {
            showInterstitialAndContinue()
        }

        lifecycleScope.launch {
            delay(timeoutMillis)
            viewBinding.continueButton.visibility = View.VISIBLE
        }
        // Back finishes the whole activity instead of popping this fragment. The callback is tied
        // to the view's lifecycle, so it goes away with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { requireActivity().finish() }
    }

    override fun injectDependencies() {
        // The entry point is cast to AppComponent, so it must implement AppComponent too.
        val component = EntryPoints.get(requireActivity().application, AppDependencies::class.java) as AppComponent
        adsManager = component.adsManager()
        adsConfigRepository = component.adsConfigRepository()
        musicService = component.musicServiceProvider.get()
        sharedPrefsManager = component.sharedPrefsManager.get()
        appEventsHelper = component.appEventsHelper()
        inappHelper = component.billingRepository()
        networkService = component.networkServiceProvider.get()
        ringtonesRepository = component.ringtonesRepository()
        appEventsHelper.logMessage("EntryPoints.get success for loading fragment")
    }

    /**
     * Every path ends by turning off keepScreenOn.
     */
    private fun showInterstitialAndContinue() {
        Logger.debug()
        if (LanguageUtils.getLaunchCount(requireContext()) == 1L) {
            appEventsHelper.logEvent(
                listOf(AnalyticsType.Firebase),
                true,
                "ftu2_5_continue_btn_click"
            )
        }
        // Before the timeout, a premium user continues without an ad. Other users get an ad, in an
        // order set by the ads config.
        if (!adsFinished) {
            val adsContext = adsManager.context
            if (LanguageUtils.isPremium(adsContext)) {
                AdsManager.continueWithoutAd()
            } else {
                val subType = BaseNativeAd.OverlayNativeAdSubType.FULLSCREEN_ON_START
                // Picks the first overlay ad whose subtype is FULLSCREEN_ON_START. A match must be
                // a FullscreenNativeAd, like the one built in onResume, or the cast throws. If
                // there is no match, the value is null.
                val loadedAd = adsManager.nativeAdsLoader
                    .getAds(BaseNativeAd.NativeAdScreenType.FULLSCREEN_NATIVE)
                    .firstOrNull { it is OverlayNativeAd && it.getAdSubType() == subType } as FullscreenNativeAd?
                Logger.debug()
                val interstitialAdsManager = adsManager.interstitialAdsManager
                val adsEventsHelper = adsManager.appEventsHelper
                // With nativeFirst true, a loaded native ad that adsManager allows is shown first,
                // then a loaded interstitial, and otherwise continueWithoutAd runs. With
                // nativeFirst false, the interstitial and native ad swap places. Example:
                // nativeFirst false, no interstitial loaded and a native ad allowed, so the native
                // ad is shown with AdDismissCallback index 3.
                if (adsManager.configRepository.getAdsOnStart().nativeFirst) {
                    Logger.debug()
                    when {
                        loadedAd != null && adsManager.canShowNativeAd(loadedAd) -> {
                            if (LanguageUtils.getLaunchCount(adsContext) == 1L) {
                                // The same impression event is logged for the native ad and the
                                // interstitial, but only when the launch count is exactly 1.
                                adsEventsHelper.logEvent(
                                    listOf(AnalyticsType.Firebase),
                                    true,
                                    "ftu2_6_int_imp"
                                )
                            }
                            Logger.debug()
                            // Each of the four ad branches gives AdDismissCallback its own index,
                            // 0 to 3.
                            loadedAd.showIn(AdsManager.fullscreenNativeParent, AdDismissCallback(adsManager, 0))
                        }

                        interstitialAdsManager.isAdLoaded(BaseInterstitialAd.InterstitialAdType.ON_START) -> {
                            if (LanguageUtils.getLaunchCount(adsContext) == 1L) {
                                adsEventsHelper.logEvent(
                                    listOf(AnalyticsType.Firebase),
                                    true,
                                    "ftu2_6_int_imp"
                                )
                            }
                            Logger.debug()
                            interstitialAdsManager.showAd(
                                BaseInterstitialAd.InterstitialAdType.ON_START,
                                AdsManager.AdModuleType.RINGTONE_TYPE,
                                AdDismissCallback(adsManager, 1)
                            )
                        }

                        else -> {
                            AdsManager.continueWithoutAd()
                        }
                    }
                } else {
                    when {
                        interstitialAdsManager.isAdLoaded(BaseInterstitialAd.InterstitialAdType.ON_START) -> {
                            Logger.debug()
                            if (LanguageUtils.getLaunchCount(adsContext) == 1L) {
                                adsEventsHelper.logEvent(
                                    listOf(AnalyticsType.Firebase),
                                    true,
                                    "ftu2_6_int_imp"
                                )
                            }

                            interstitialAdsManager.showAd(
                                BaseInterstitialAd.InterstitialAdType.ON_START,
                                AdsManager.AdModuleType.RINGTONE_TYPE,
                                AdDismissCallback(adsManager, 2)
                            )
                        }

                        loadedAd != null && adsManager.canShowNativeAd(loadedAd) -> {
                            Logger.debug()
                            if (LanguageUtils.getLaunchCount(adsContext) == 1L) {
                                adsEventsHelper.logEvent(
                                    listOf(AnalyticsType.Firebase),
                                    true,
                                    "ftu2_6_int_imp"
                                )
                            }

                            loadedAd.showIn(AdsManager.fullscreenNativeParent, AdDismissCallback(adsManager, 3))
                        }

                        else -> {
                            AdsManager.continueWithoutAd()
                        }
                    }
                }
            }
        } else {
            // After the timeout, no ad is tried. The tap is only reported through the shared
            // continueClicked value.
            EventViewModel.continueClicked.value = true
        }
        viewBinding.rootLayout.keepScreenOn = false
    }
}
