/*
 * Stores a loaded app open ad and its load time in epoch milliseconds on the manager so
 * showAdIfAvailable can use it; a failed load only logs and leaves ad null.
 */
package ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date
import listeners.AdPaidEventListener
import com.landetor.core.utils.Logger

class AppOpenLoadCallback(private val manager: AppOpenAdManager) :
    AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        Logger.debug()
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        super.onAdLoaded(ad)
        manager.ad = ad
        manager.loadTime = Date().time

        manager.ad?.onPaidEventListener = AdPaidEventListener(manager, 5)

        Logger.debug()
    }
}
