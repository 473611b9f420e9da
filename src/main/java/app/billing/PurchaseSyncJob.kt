/*
 * Reconciles a batch of Play Billing purchases with local SKU state. run loads the pending-SKU
 * list, clears stored state for skusToRemove and passes each purchase to handlePurchase. It then
 * marks every skusToRemove entry not collected from those purchases as unpurchased. handlePurchase
 * collects known SKUs, emits states and checks the signature. It then consumes upgrade purchases
 * or acknowledges unacknowledged ones, and publishes the SKUs to _purchasedStates.
 */
package app.billing

import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CompletableDeferred
import logging.Logger
import java.io.IOException
import java.security.PublicKey

class PurchaseSyncJob constructor(
    private val billingRepo: BillingManager,
    private val skusToRemove: List<String>?,
    private val purchases: List<Purchase>?,
) {

    suspend fun run() {
        // Read before the removals below, so SKUs about to be cleared still appear in the pending
        // list.
        billingRepo.pendingPurchases = BillingManager.purchasesRepo.getSkus(Purchase.PurchaseState.PENDING)
        skusToRemove?.forEach {
            Logger.d("Sync Job: Removing purchase state for $it")
            BillingManager.purchasesRepo.removeSku(it)
        }

        val purchasedSkus = HashSet<String>()
        if (purchases == null) {
            Log.d(BillingManager.TAG, "Empty purchase list.")
        } else {
            for (purchase in purchases) {
                handlePurchase(purchase, purchasedSkus)
            }
        }
        // SKUs that were expected but not found in any purchase are marked as unpurchased
        skusToRemove?.forEach {
            // purchasedSkus also holds SKUs from purchases later rejected for state or signature,
            // so those SKUs are not reset here.
            if (!purchasedSkus.contains(it)) {
                billingRepo.updateSkuState(it, SkuState.SKU_STATE_UNPURCHASED)
            }
        }
    }

    private suspend fun handlePurchase(purchase: Purchase, purchasedSkus: MutableSet<String>) {

        for (sku in purchase.skus) {
            // Unknown SKUs stay out of purchasedSkus, so run can still mark them unpurchased if
            // they are listed in skusToRemove.
            if (billingRepo.skuStates[sku] == null) {
                Logger.d("Sync Job: Received a purchase update for an unknown SKU: $sku, ignoring it")
            } else {
                purchasedSkus += sku
            }
        }

        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            // Non-purchased states such as pending are emitted without signature checks. The
            // second argument is true only when no skusToRemove list was given.
            billingRepo.emitPurchaseStates(purchase, skusToRemove == null)
            return
        }

        val base64PublicKey =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiD3epgGkpRoGknq1EHFBOkAGllNhy7ThombYXZDngOIHbrlvuZolORx/MQJ4/k2lPw4XCMflBh7dTfGDdnQSwpUY6Kg7zyQd2NI+5wwn5/M1eh5rn1gvqJT0w8HqXRhv8vqm5BNh3lLjQpiU/UEDpQKpw0H/CF+YBUpPPCbitbwJu5VbSnpmBwg12ZsETvEe+qu2Iu13S+203pJiFZDubty47FZlbk+B9j2dscnSy2huZ/rL1DGarF3Xl7pugOOrstD/XAzEQDZQ8NaF6HuqT/nxd0B+y0/0AjEuD22SyNT38I6Gclh2bS3+N3tvxnCO+QEfZipWzhgUYQxOuy9vBQIDAQAB"

        val signedData = purchase.originalJson
        val signature = purchase.signature

        // Any empty input returns before emitting state or acknowledging.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            Log.w("IABUtil/Security", "Purchase verification failed: missing data.")
            Logger.d("Sync Job: Could not verify purchase: missing data")
            return
        }

        try {
            // Only IOException from key decoding is caught. A failed verification returns before
            // any state is emitted.
            val key: PublicKey = Security.publicKey(base64PublicKey)
            if (!Security.verifyPurchase(key, signedData, signature)) {
                Logger.d("Sync Job: Could not verify purchase: invalid data")
                return
            }
        } catch (e: IOException) {
            Log.e("IABUtil/Security", "Error generating PublicKey from encoded key: " + e.message)
            Logger.d("Sync Job: Could not verify purchase")
            return
        }
        billingRepo.emitPurchaseStates(purchase, skusToRemove == null)

        // The purchase is consumed only when all of its SKUs are upgrades
        val skusFromPurchase = purchase.skus
        var shouldConsume = false
        var canConsume = true
        // shouldConsume turns true at the first upgrade SKU. A non-upgrade SKU after that clears
        // canConsume and ends the loop, e.g. [upgrade, other] is not consumed while [upgrade,
        // upgrade] is.
        for (sku in skusFromPurchase) {
            if (billingRepo.upgradeSkuSet.contains(sku)) {
                shouldConsume = true
            } else if (shouldConsume) {
                Logger.d("Sync Job: Shouldn't consume the purchase - some skus are upgrades and some that aren't: $sku is not an upgrade")
                canConsume = false
                break
            }
        }

        if (canConsume && shouldConsume) {
            // Consumed purchases skip acknowledgement and publish their SKUs directly.
            billingRepo.consumePurchase(purchase)
            billingRepo._purchasedStates.value =  purchase.skus
            return
        }

        val isAcknowledged = purchase.isAcknowledged

        // Already acknowledged purchases end here without updating SKU state or _purchasedStates.
        if (!isAcknowledged) {
            val acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(
                        purchase.purchaseToken ?: throw IllegalArgumentException(
                            "Purchase token must be set"
                        )
                    ).build()
            // The acknowledge callback completes this deferred, so the coroutine suspends until
            // the billing client answers.
            val dToken = CompletableDeferred<BillingResult>()
            billingRepo.billingClient.acknowledgePurchase(acknowledgePurchaseParams) {
                dToken.complete(it)
            }
            val ack = dToken.await()
            with(ack) {
                // Only an OK response moves each SKU to purchased-and-acknowledged. Other codes
                // are only logged.
                if (ack.responseCode == BillingClient.BillingResponseCode.OK) {
                    for (sku in purchase.skus) {
                        billingRepo.updateSkuState(sku, SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED)
                    }
                } else {
                    Logger.d("Sync Job: Failed to acknowledge purchase for ${purchase.skus}")
                }
            }

            // Published whether or not acknowledgement succeeded.
            billingRepo._purchasedStates.value =  purchase.skus
        }
    }
}
