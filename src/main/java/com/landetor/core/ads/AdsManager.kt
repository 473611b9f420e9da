package com.landetor.core.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.content.Context
import android.view.ViewGroup
import ads.AppOpenAdManager
import ads.fullscreen.FullscreenNativeAd
import app.ads.NativeAdPresenter
import app.ads.banner.BannerAdsLoader
import app.ads.callbacks.AdsCallbacks
import app.ads.config.AdsConfigRepository
import app.ads.loader.AdsLoader
import app.ads.rewarded.RewardedVideoHelper
import app.billing.BillingRepository
import app.storage2.AppUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.landetor.core.ads.interstitial.BaseInterstitialAd.InterstitialAdType
import com.landetor.core.ads.interstitial.InterstitialAdsManager
import com.landetor.core.ads.nativeads.BaseNativeAd
import com.google.android.gms.ads.MobileAds
import com.landetor.core.events.AppEventsHelper
import com.landetor.core.firebase.json.dataclasses.AdsCap
import h4.EventViewModel
import prefs.SharedPrefsManager
import ui.nativead.list.RingtoneListNativeAd
import ui.nativead.list.WallpaperListNativeAd

/** The app's ads: the loaders of each format, and where full-screen ads are shown. */
class AdsManager(
    val context: Context,
    val nativeAdsLoader: AdsLoader,
    val configRepository: AdsConfigRepository,
    val appOpenAdManager: AppOpenAdManager,
    val bannerAdsLoader: BannerAdsLoader,
    val rewardedVideoHelper: RewardedVideoHelper,
    val billingManager: BillingRepository,
    val utils: AppUtils,
    val adsCallbacks: AdsCallbacks,
    val sharedPrefsManager: SharedPrefsManager,
    val appEventsHelper: AppEventsHelper,
) {
    init {
        adsContainer = nativeAdsLoader
        bannerAdsLoader.nativeAds = nativeAdsLoader.ads
        MobileAds.initialize(context) {}
    }

    val interstitialAdsManager = InterstitialAdsManager(context, configRepository)

    /** A loaded native ad shows unless the user is premium. */
    fun canShowNativeAd(ad: BaseNativeAd): Boolean =
        ad.state == BaseNativeAd.NativeAdState.LOADED && !isPremium

    private val isPremium get() = billingManager.isPremium.value == true

    /** The cap of app-open ads on return to the app (the homes set it). */
    var onResumeCap: AdsCap? = null
    val capStorage get() = sharedPrefsManager
    private var observingBg = false
    private var wentToBackground = false

    /** From now on, a return to the app from the background shows the app-open ad, within onResumeCap. */
    fun observeBg() {
        if (observingBg) return
        observingBg = true
        if (!isPremium) appOpenAdManager.loadAd()
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Called from a screen that shows, so one activity is started already.
            var started = 1

            override fun onActivityStarted(activity: Activity) {
                if (started++ == 0 && wentToBackground) {
                    wentToBackground = false
                    showAppOpenAd()
                }
            }

            override fun onActivityStopped(activity: Activity) {
                if (--started == 0) {
                    wentToBackground = true
                    if (!isPremium) appOpenAdManager.loadAd()
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    private fun showAppOpenAd() {
        val cap = onResumeCap ?: return
        if (isPremium || !configRepository.getAdsOnResume().isEnabled || !cap.checkIfImpressionIsAllowed()) return
        if (appOpenAdManager.showAdIfAvailable(currentActivity)) cap.incrementNumberOfImpressions()
    }

    /** Loads the fixed bottom banner when the remote config enables the bottom ad; none for premium users. */
    fun loadBannerAds() {
        if (!isPremium && configRepository.adsOnBottomScreen.isEnabled) bannerAdsLoader.loadAd()
    }

    /** Loads the rewarded video (none for premium users). */
    fun loadRewarded() {
        if (!isPremium) rewardedVideoHelper.load()
    }

    /** Loads the set-as interstitial when the remote config enables it (none for premium users). */
    fun loadModuleAds(moduleType: AdModuleType) {
        if (!isPremium && configRepository.getAdsOnSetAs().isEnabled) interstitialAdsManager.loadAd(InterstitialAdType.ON_SET_AS)
    }

    /**
     * After a set-as: the set-as interstitial or the set-as native ad (the ringtone screen loads it), the one the remote
     * config puts first if it is loaded, within the cap (the remote number an hour); onDone runs after it.
     */
    fun showSetAsAd(moduleType: AdModuleType, onDone: () -> Unit = {}) {
        val config = configRepository.getAdsOnSetAs()
        val cap = AdsCap(AdsCap.AdCapType.SET_AS, { config.capping }, sharedPrefsManager)
        val native = nativeAdsLoader.ads.firstOrNull {
            it.getAdSubType() == BaseNativeAd.OverlayNativeAdSubType.BOTTOM_SET_AS && canShowNativeAd(it) } as FullscreenNativeAd?
        val interstitial = interstitialAdsManager.isAdLoaded(InterstitialAdType.ON_SET_AS)
        if (isPremium || !config.isEnabled || (native == null && !interstitial) || !cap.checkIfImpressionIsAllowed()) return onDone()
        cap.incrementNumberOfImpressions()
        if (native != null && (config.nativeFirst || !interstitial)) native.showIn(bottomSetAsNativeParent, onDone)
        else interstitialAdsManager.showAd(InterstitialAdType.ON_SET_AS, moduleType, onDone)
    }

    enum class AdModuleType { RINGTONE_TYPE, WALLPAPER_TYPE, WALLPAPER_TYPE_SET_AS_WLLP }

    /** Posted when an ad has loaded, so the screens refresh their ad slot and rows. */
    val adsState = MutableLiveData<Any>()
    val adsLoaded: LiveData<Any> get() = adsState

    init {
        nativeAdsLoader.adLoaded.observeForever { adsState.value = it }
        bannerAdsLoader.bannerLoaded.observeForever { adsState.value = it }
        // Premium users see no bottom ad: the loaded banner and bottom native ad no longer count.
        billingManager.isPremium.observeForever { premium ->
            if (premium == true) {
                bannerAdsLoader.isLoaded = false
                nativeAdsLoader.getAds(BaseNativeAd.NativeAdScreenType.FIXED_BOTTOM_AD).forEach { it.destroy() }
            }
        }
    }

    /** Posted when an ad cap is renewed; the caps count in capStorage. */
    val adsCapState = MutableLiveData<Any>()

    /** Loads the native ads that are not loaded or loading, and the fixed bottom one when the remote config enables it; none for premium users. */
    fun loadNativeAds() {
        if (isPremium) return
        val bottom = configRepository.adsOnBottomScreen
        if (bottom.isEnabled) nativeAdsLoader.loadAds(listOf(NativeAdPresenter(context, BaseNativeAd.NativeAdScreenType.FIXED_BOTTOM_AD,
            bottom.adIDS.native, nativeAdsLoader.adsRevenueHelper, appEventsHelper)))
        nativeAdsLoader.ads.forEach { it.load() }
        // The list rows: the ringtones lists' ads and the wallpaper list's, each at its place in the list.
        configRepository.getAdsList().takeIf { it.isEnabled }?.adIDS?.let { ads -> nativeAdsLoader.loadAds(ads.map {
            RingtoneListNativeAd(context, it.adID.orEmpty(), it.position, nativeAdsLoader.adsRevenueHelper, appEventsHelper) }) }
        configRepository.getAdsListAlt().takeIf { it.isEnabled }?.adIDS?.let { ads -> nativeAdsLoader.loadAds(ads.map {
            WallpaperListNativeAd(context, it.adID.orEmpty(), it.position, nativeAdsLoader.adsRevenueHelper, appEventsHelper) }) }
    }

    /**
     * The rows of a list with its native ads (of screenType) at their places, the config's positions, which the list ads
     * hold as their categoryId (the lists' diff tells two ads of one list apart by it); an ad's row shows once the ad can.
     */
    fun withListAds(rows: List<Any>?, screenType: BaseNativeAd.NativeAdScreenType): List<Any>? = rows?.toMutableList()?.apply {
        nativeAdsLoader.getAds(screenType).sortedBy { it.getCategoryId() }.forEach { if (it.getCategoryId() < size) add(it.getCategoryId(), it) }
    }

    fun refreshAds() {
        loadBannerAds()
        loadNativeAds()
    }

    companion object {
        /** The activity full-screen ads show over (MainActivity sets itself). */
        lateinit var currentActivity: Activity
        var fullscreenNativeParent: ViewGroup? = null
        var bottomSetAsNativeParent: ViewGroup? = null
        /** The native ads loader, whose ads back closes while one shows over the screen. */
        var adsContainer: AdsLoader? = null

        /** The start goes on without an ad. */
        fun continueWithoutAd() {
            EventViewModel.continueClicked.postValue(true)
        }
    }
}
