/*
 * Saves one purchases-repository row per SKU of a single purchase and, when that SKU has just
 * become purchased, logs analytics through the billing repository's helpers. Each SKU is saved
 * first and then checked against the repository's pendingPurchases and inappDetailData, so
 * pendingPurchases must already be loaded for a pending-to-purchased change to count.
 */
package app.billing

import com.android.billingclient.api.Purchase
import com.landetor.core.events.AppEventsHelper
import purchases.PurchaseEntity
import app.billing.BillingRepository as BillingManager

class PurchaseSaveJob constructor(
    private val purchase: Purchase,
    private val billingRepo: BillingManager,
    private val trackAnalytics: Boolean
) {
    suspend fun run() {
        purchase.skus.forEach { sku ->

            val purchaseEntity = PurchaseEntity(
                sku = sku,
                timeOfPurchase = purchase.purchaseTime,
                purchaseState = purchase.purchaseState
            )
            BillingManager.purchasesRepo.savePurchase(purchaseEntity)

            val isNowPurchased = purchase.purchaseState == Purchase.PurchaseState.PURCHASED
            val wasPendingPurchase = billingRepo.pendingPurchases.any { sku in it.skus }
            // A SKU counts as new only when its state is PURCHASED and it was pending before or
            // trackAnalytics is set; e.g. a formerly pending SKU now PURCHASED logs even with
            // trackAnalytics false.
            val wasNewPurchase = (wasPendingPurchase || trackAnalytics) && isNowPurchased

            val isSubscription = billingRepo.inappDetailData.sku == sku
            if (isSubscription && wasNewPurchase) {
                // Revenue is recorded only for the SKU matching inappDetailData, using its
                // currency code and price.
                val revenue = billingRepo.currencyConversionHelper.GetRevenueInUSD(billingRepo.inappDetailData.currencyCode, billingRepo.inappDetailData.price)
                billingRepo.adsRevenueHelper.recordRevenue(revenue)
                billingRepo.appEventsHelper.logEvent(
                    listOf(AppEventsHelper.AnalyticsType.Firebase, AppEventsHelper.AnalyticsType.AppsFlyer),
                    false,
                    "in_app_bought"
                )
            }
            if (wasNewPurchase) {
                billingRepo.appEventsHelper.logEvent(
                    listOf(AppEventsHelper.AnalyticsType.Firebase, AppEventsHelper.AnalyticsType.AppsFlyer),
                    false,
                    "in_app_purchase_completed"
                )
            }
        }
    }
}
