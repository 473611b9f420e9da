package com.landetor.core.ads.nativeads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.landetor.core.ads.ltv.AdsRevenueHelper
import com.landetor.core.events.AppEventsHelper

/** Told whether the ad's view was built (true) or not (false). */
typealias PopulateCallback = (Boolean) -> Unit

/** Told when a shown ad's sequence is over (closed or continued). */
typealias SequenceFinishedCallback = () -> Unit

/** The native ads' events a list ad listens to. */
interface NativeAdListener {
    fun onAdImpression()
}

/**
 * A native ad for one place (screenType): loads through the ads SDK, builds its own view
 * (populateAdView, getAdView) and reports its clicks and impressions.
 */
abstract class BaseNativeAd(
    val context: Context,
    val screenType: NativeAdScreenType,
    val adId: String,
    val adsRevenueHelper: AdsRevenueHelper,
    eventsHelper: AppEventsHelper,
) {
    enum class NativeAdScreenType {
        FULLSCREEN_NATIVE, FIXED_BOTTOM_AD, CATEGORY_LIST_NATIVE, RINGTONE_LIST_NATIVE, WALLPAPER_LIST_NATIVE,
        WALLPAPER_VIEWPAGER_NATIVE, LIVE_WALLPAPER_LIST_NATIVE, LIVE_WALLPAPER_VIEWPAGER_NATIVE,
        CALL_SCREEN_LIST_NATIVE, CALL_SCREEN_VIEWPAGER_NATIVE, UNIT_CONVERTER_LIST_NATIVE, STICKER_LIST_NATIVE,
        CLASSICAL_MUSIC_LIST_NATIVE,
    }

    enum class OverlayNativeAdSubType { FULLSCREEN_ON_START, BOTTOM_SET_AS }

    enum class NativeAdState { NOT_LOADED, LOADING, LOADED, FAILED }

    var state = NativeAdState.NOT_LOADED
    var nativeAd: NativeAd? = null
        private set
    /** Told when the ad is loaded and its view built (the loader that keeps it sets it). */
    var onLoaded: (() -> Unit)? = null

    /** Loads one ad unless one is loading or loaded; the state is LOADED once its view is built. */
    fun load() {
        if (state == NativeAdState.LOADING || state == NativeAdState.LOADED) return
        state = NativeAdState.LOADING
        AdLoader.Builder(context, adId)
            .forNativeAd { ad ->
                nativeAd = ad
                populateAdView(ad) { built ->
                    state = if (built) NativeAdState.LOADED else NativeAdState.FAILED
                    if (built) onLoaded?.invoke()
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    state = NativeAdState.FAILED
                }

                override fun onAdClicked() = trackClick()

                override fun onAdImpression() = this@BaseNativeAd.onAdImpression()
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /** Frees the ad and takes its view off the screen. */
    fun destroy() {
        nativeAd?.destroy()
        nativeAd = null
        state = NativeAdState.NOT_LOADED
        getAdView()?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    /** Closes an ad shown over the screen (back pressed). */
    fun close() = fireForcedAdClosing()

    /** A shown ad was closed. */
    fun notifyAdClosed() {
        state = NativeAdState.NOT_LOADED
        onAdDismissed()
    }

    abstract fun populateAdView(nativeAd: NativeAd, populatingNativeAdViewFinished: PopulateCallback)

    abstract fun getAdView(): View?

    open fun getAdSubType(): OverlayNativeAdSubType? = null

    open fun getCategoryId(): Int = -1

    open fun getPageIndex(): Int = -1

    open fun trackClick() {}

    open fun trackImpression() {}

    open fun onAdImpression() = trackImpression()

    open fun onAdDismissed() {}

    open fun onDismissRequested() {}

    open fun fireForcedAdClosing() = notifyAdClosed()

    open fun onPause() {}

    open fun onResume() {}
}
