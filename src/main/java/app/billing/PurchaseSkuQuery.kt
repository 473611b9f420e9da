package app.billing

import com.android.billingclient.api.Purchase

class PurchaseSkuQuery(val repository: BillingRepository, val purchase: Purchase) {

    /**
     * Passes the purchase's SKUs to the repository's pending states.
     */
    suspend fun query() {

        // The whole SKU list is passed at once, since a purchase may hold several SKUs.
        repository.pendingStates.c(purchase.skus)
    }


}
