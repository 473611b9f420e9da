package com.landetor.core.ads.interstitial

import android.content.Context
import app.ads.config.AdsConfigRepository
import com.landetor.core.ads.AdsManager
import com.landetor.core.ads.interstitial.BaseInterstitialAd.InterstitialAdType

/** The interstitial ads, one per place, with the ad ids the remote config gives. */
class InterstitialAdsManager(private val context: Context, private val configRepository: AdsConfigRepository) {
    private val ads = HashMap<InterstitialAdType, BaseInterstitialAd>()

    fun loadAd(type: InterstitialAdType) {
        ads.getOrPut(type) {
            val adId = when (type) {
                InterstitialAdType.ON_START -> configRepository.getAdsOnStart().adIDS.interstitial
                InterstitialAdType.ON_SET_AS -> configRepository.getAdsOnSetAs().adIDS.interstitial
            }
            BaseInterstitialAd(context, type, adId)
        }.load()
    }

    fun isAdLoaded(type: InterstitialAdType) = ads[type]?.ad != null

    /** Shows the ad of the place over the current activity; callback runs once it is closed. */
    fun showAd(type: InterstitialAdType, moduleType: AdsManager.AdModuleType, callback: () -> Unit) {
        val ad = ads[type] ?: return callback()
        ad.show(AdsManager.currentActivity, callback)
    }
}
