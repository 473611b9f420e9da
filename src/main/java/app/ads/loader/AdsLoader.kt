package app.ads.loader

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.ads.config.AdsConfigRepository
import app.storage2.AppUtils
import com.landetor.core.ads.ltv.AdsRevenueHelper
import com.landetor.core.ads.nativeads.BaseNativeAd
import com.landetor.core.events.AppEventsHelper

/** Loads and keeps the native ads (AdsManager.nativeAdsLoader). */
class AdsLoader(
    val context: Context,
    val adsRevenueHelper: AdsRevenueHelper,
    val eventsHelper: AppEventsHelper,
    val configRepository: AdsConfigRepository,
    val utils: AppUtils,
) {
    /** The native ads loaded or showing. */
    val ads: MutableList<BaseNativeAd> = ArrayList()
    /** The last kept ad that loaded. */
    val adLoaded = MutableLiveData<BaseNativeAd>()

    /** Keeps and loads the given ads; one already kept for the same place, and not failed, stays instead. */
    fun loadAds(newAds: List<BaseNativeAd>) {
        newAds.forEach { ad ->
            val kept = ads.firstOrNull {
                it.screenType == ad.screenType && it.getAdSubType() == ad.getAdSubType() && it.adId == ad.adId &&
                    it.getCategoryId() == ad.getCategoryId() && it.getPageIndex() == ad.getPageIndex()
            }
            if (kept == null || kept.state == BaseNativeAd.NativeAdState.FAILED) {
                kept?.let { ads.remove(it) }
                ads.add(ad)
                ad.onLoaded = { adLoaded.value = ad }
                ad.load()
            } else {
                kept.load()
            }
        }
    }

    /** The kept ads of a place. */
    fun getAds(screenType: BaseNativeAd.NativeAdScreenType): List<BaseNativeAd> = ads.filter { it.screenType == screenType }
}
