/*
 * Handles paid events from the app-open ad by logging each event's value in micros with its
 * currency code, and nothing else.
 */
package listeners

import ads.AppOpenAdManager
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.landetor.core.utils.Logger

/** Kind 5: a paid event of the app-open ad. */
class AdPaidEventListener(private val manager: AppOpenAdManager, private val kind: Int) : OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) {
        Logger.debug(adValue.valueMicros, adValue.currencyCode)
    }
}
