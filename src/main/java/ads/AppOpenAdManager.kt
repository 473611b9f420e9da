/*
 * Holds at most one app open ad and shows it over an activity once it has loaded. loadAd starts a
 * load, and AppOpenLoadCallback stores the result in ad and loadTime. showAdIfAvailable sets
 * showing and gives the ad a FullScreenCallback of kind 0, which clears ad and showing on
 * dismissal so the next call loads again.
 */
package ads

import android.app.Activity
import android.content.Context
import app.ads.config.AdsConfigRepository
import app.storage2.AppUtils
import com.landetor.core.ads.ltv.AdsRevenueHelper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.landetor.core.events.AppEventsHelper
import com.landetor.core.utils.Logger

class AppOpenAdManager(
    private val context: Context,
    private val adsRevenueHelper: AdsRevenueHelper,
    private val appEventsHelper: AppEventsHelper,
    private val remoteConfigHelper: AdsConfigRepository,
    utils: AppUtils
) {

    init {
        Logger.tag(AppOpenAdManager::class.java.name)
    }

    lateinit var loadCallback: AppOpenLoadCallback
    var ad: AppOpenAd? = null
    var showing = false
    /**
     * Epoch milliseconds of the last successful load, written by AppOpenLoadCallback.
     */
    var loadTime = 0L

    fun loadAd() {
        if (ad != null) return
        loadCallback = AppOpenLoadCallback(this)
        AppOpenAd.load(context, remoteConfigHelper.getAdsOnResume().adIDS.appOpen, AdRequest.Builder().build(),
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback)
    }

    /** Shows the loaded ad over the activity (true), else starts a load (false). */
    fun showAdIfAvailable(activity: Activity): Boolean {
        val loaded = ad
        // While showing is true the held ad is not shown again, and loadAd then returns at once
        // because ad is still set.
        if (loaded == null || showing) {
            loadAd()
            return false
        }
        showing = true
        loaded.fullScreenContentCallback = FullScreenCallback(this, 0)
        loaded.show(activity)
        return true
    }
}
