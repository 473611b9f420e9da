package app.ads.loader

import android.content.Context
import app.ads.config.AdsConfigRepository
import app.storage2.AppUtils
import com.landetor.core.ads.ltv.AdsRevenueHelper
import com.landetor.core.ads.nativeads.BaseNativeAd
import com.landetor.core.events.AppEventsHelper

/** Loads and keeps the native ads (AdsManager.nativeAdsManager). */
class AdsLoader(
    val context: Context,
    val adsRevenueHelper: AdsRevenueHelper,
    val eventsHelper: AppEventsHelper,
    val configRepository: AdsConfigRepository,
    val utils: AppUtils,
) {
    /** The native ads loaded or showing. */
    val ads: MutableList<BaseNativeAd> = ArrayList()
}
