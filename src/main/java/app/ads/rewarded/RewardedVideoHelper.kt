package app.ads.rewarded

import android.content.Context
import app.ads.config.AdsConfigRepository
import app.storage2.AppUtils
import com.landetor.core.ads.ltv.AdsRevenueHelper
import com.landetor.core.events.AppEventsHelper
import prefs.SharedPrefsManager

/** Loads and shows the rewarded video that unlocks a category. */
class RewardedVideoHelper(
    val context: Context,
    val utils: AppUtils,
    val adsRevenueHelper: AdsRevenueHelper,
    val configRepository: AdsConfigRepository,
    val sharedPrefsManager: SharedPrefsManager,
    val appEventsHelper: AppEventsHelper,
) {
    var ad: com.google.android.gms.ads.rewarded.RewardedAd? = null

    fun isAdReady() = ad != null
}
