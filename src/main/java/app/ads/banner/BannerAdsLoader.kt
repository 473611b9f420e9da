package app.ads.banner

import android.content.Context
import app.ads.config.AdsConfigRepository
import app.storage2.AppUtils
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.landetor.core.ads.nativeads.BaseNativeAd
import com.landetor.core.ads.ltv.AdsRevenueHelper
import com.landetor.core.events.AppEventsHelper

/** Loads the fixed bottom banner; isLoaded once the banner has an ad. */
class BannerAdsLoader(
    val context: Context,
    val adsRevenueHelper: AdsRevenueHelper,
    val appEventsHelper: AppEventsHelper,
    val configRepository: AdsConfigRepository,
    val utils: AppUtils,
) {
    var adView: AdView? = null
    var isLoaded = false
    /** True once the banner has an ad (the homes then fill their bottom slot). */
    val bannerLoaded = MutableLiveData<Boolean>()

    /** Loads the bottom banner with the id the remote config gives, once. */
    fun loadAd() {
        if (adView != null) return
        adView = AdView(context).apply {
            adSize = AdSize.BANNER
            adUnitId = configRepository.adsOnBottomScreen.adIDS.banner
            adListener = object : AdListener() {
                override fun onAdLoaded() {
                    isLoaded = true
                    bannerLoaded.value = true
                }
            }
            loadAd(AdRequest.Builder().build())
        }
    }

    /** The native ads the lists and the pager show; a module switch destroys them. */
    val nativeAds: MutableList<BaseNativeAd> = ArrayList()
}
