package app.ads.banner

import android.content.Context
import app.ads.config.AdsConfigRepository
import app.storage2.AppUtils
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

    /** The native ads the lists and the pager show; a module switch destroys them. */
    val nativeAds: MutableList<BaseNativeAd> = ArrayList()
}
