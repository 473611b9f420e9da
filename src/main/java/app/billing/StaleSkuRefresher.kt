package app.billing

import android.os.SystemClock
import android.util.Log

class StaleSkuRefresher(val repository: BillingRepository) {

    /**
     * Requeries the SKU details when [billingClientReady] is true and the last query
     * is more than four hours old.
     */
    suspend fun refresh(billingClientReady: Boolean) {
        if (!billingClientReady) {
            return
        }
        // 60 * 60 * 1000 * 4 = 14,400,000 ms, or four hours. elapsedRealtime is unaffected by
        // wall-clock changes.
        SystemClock.elapsedRealtime().let { now ->
            if (now - repository.lastSkuDetailsTime > 60 * 60 * 1000 * 4L) {
                // The stamp is set before querying, so a failed query is not retried for four
                // hours.
                repository.lastSkuDetailsTime = SystemClock.elapsedRealtime()
                Log.v(BillingRepository.TAG, "Skus not fresh, requerying")
                repository.querySkuDetails()
            }
        }
    }

}
