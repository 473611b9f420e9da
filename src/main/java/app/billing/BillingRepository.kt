/*
 * Connects to the billing client, tracks one purchase state and one product-details flow per
 * registered SKU, and exposes a premium flag derived from the stored purchases table. The
 * constructor registers the SKUs, builds the client and starts the connection. A successful setup
 * then queries held purchases and in-app SKU details, while a failed setup or a disconnect
 * schedules a reconnect with a doubling delay. Purchases from onPurchasesUpdated or
 * queryActivePurchases pass through emitPurchaseStates, which updates the SKU flows and hands each
 * purchase to PurchaseSaveJob. The premium flag reads the purchases table and mirrors it into
 * AppUtils and shared preferences.
 */
package app.billing

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails
import com.landetor.core.ads.ltv.AdsRevenueHelper
import com.landetor.core.inapp.billing.InappDetailData
import com.currencyconv.currencyconverter.CurrencyConversionHelper
import app.billing.data.PurchasesRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.util.LinkedList
import kotlin.math.min
import app.ads.config.AdsConfigRepository
import app.ads.config.AnalyticsHelper
import com.landetor.core.utils.Logger
import com.landetor.core.events.AppEventsHelper
import androidx.lifecycle.MediatorLiveData
import app.storage2.AppUtils

/**
 * Acts as both the purchases listener and the connection listener, passing itself to the client
 * for each.
 */
class BillingRepository(
    private val context: Context,
    purchasesRepository: PurchasesRepository,
    analyticsHelper: AnalyticsHelper,
    remoteConfigHelper: AdsConfigRepository,
    val currencyConversionHelper: CurrencyConversionHelper,
    val adsRevenueHelper: AdsRevenueHelper,
    val appEventsHelper: AppEventsHelper
) : PurchasesUpdatedListener, BillingClientStateListener {

    companion object {
        /**
         * Written by every constructor call, so it holds the repository of the most recent
         * instance, and reading it before any instance exists throws.
         */
        lateinit var purchasesRepo: PurchasesRepository
        private val TAG = BillingRepository::class.java.simpleName
        /**
         * Reconnection attempts are posted here so they run on the main looper.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * The in-app ids whose details are queried and whose purchases queryActivePurchases
         * accepts.
         */
        private val inAppSkuIds = arrayOf("mr_buy_full_version")
        /**
         * Subscription ids are registered like the in-app ones and filter subscription purchases
         * in queryActivePurchases, but their details are never queried.
         */
        private val subsSkuIds = arrayOf("", "", "", "", "", "")
        private val upgradeSkuIds = arrayOf<String>()
    }

    /**
     * Delay before the next reconnect attempt; reset to 1000 on a successful setup and doubled
     * after each failure, up to a cap.
     */
    private var retryDelayMs: Long = 1000

    /**
     * Elapsed-realtime mark of the last details query. The start value makes the four-hour
     * staleness test pass on the first collector: at elapsedRealtime 5000, 5000 - (-14400000) =
     * 14405000, which is above 14400000.
     */
    private var lastSkuDetailsTime: Long = -14400000L

    /**
     * Holds one flow per registered SKU, starting at SKU_STATE_UNPURCHASED; a lookup of an
     * unregistered SKU only logs an error.
     */
    private val skuStates: HashMap<String, MutableStateFlow<SkuState>> = HashMap()

    /**
     * Each flow stays null until querySkuDetails emits, and launchPurchaseFlow refuses to start
     * while it is null.
     */
    private val skuDetailsFlows: HashMap<String, MutableStateFlow<SkuDetails?>> =
        HashMap()

    /**
     * Keeps the same purchase from being consumed twice at once; membership uses Purchase
     * equality.
     */
    private val consumingPurchases: MutableSet<Purchase> =
        HashSet<Purchase>()

    /**
     * Receives only purchases reported through onPurchasesUpdated; the one-slot buffer lets a slow
     * collector fall one item behind before emit suspends.
     */
    private val newPurchaseFlow = MutableSharedFlow<Purchase>(extraBufferCapacity = 1)

    /**
     * With no buffer, emit waits for the collectors, which is why consumePurchase emits from a
     * separate coroutine.
     */
    private val purchaseConsumedFlow = MutableSharedFlow<Purchase>()

    /**
     * Set true once launchBillingFlow returns OK, and false on every onPurchasesUpdated callback,
     * including cancellations.
     */
    private val billingFlowInProcess = MutableStateFlow(false)

    private val microsDivisor = 1e6

    var pendingPurchases: MutableList<Purchase> = ArrayList()

    /**
     * Price fields are overwritten by querySkuDetails for each details entry, so with several
     * entries the last one wins.
     */
    val inappDetailData: InappDetailData

    private val inAppSkuList: List<String>

    private val subsSkuList: List<String>

    private val upgradeSkuSet: MutableSet<String>

    val billingClient: BillingClient

    /**
     * True when the purchases table has at least one row; an empty table gives false.
     */
    val purchasesLiveData: LiveData<Boolean>

    /**
     * purchasesLiveData as the screens read it, under each name they use: unpaid (false) until the
     * purchases table answers. It keeps the flag LanguageUtils.isPremium reads.
     */
    private val premiumState by lazy {
        // Created lazily on the first read of any alias below; a MediatorLiveData only follows its
        // source while it has active observers, so the AppUtils flag and the preference are
        // updated only while something observes.
        object : MediatorLiveData<Boolean>() {
            init {
                addSource(purchasesLiveData) { premium ->
                    value = premium
                    // Only ever sets the flag to true, so a false value leaves
                    // AppUtils.isPremiumPurchased as it was.
                    if (premium) AppUtils.isPremiumPurchased.value = true
                    // Both true and false are stored, in a preferences file named after the
                    // package; apply writes asynchronously.
                    context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit().putBoolean(AppUtils.premiumKey, premium).apply()
                }
            }

            override fun getValue() = super.getValue() ?: false
        }
    }
    /**
     * Every alias returns the same instance, so observers see one value whichever name they use.
     */
    val isPremium: LiveData<Boolean> get() = premiumState
    val isUserPremium: LiveData<Boolean> get() = premiumState
    val isPremiumUser: LiveData<Boolean> get() = premiumState
    val premiumStatus: LiveData<Boolean> get() = premiumState
    val purchaseState: LiveData<Boolean> get() = premiumState
    val purchaseLiveData: LiveData<Boolean> get() = premiumState
    val purchasesFlow: LiveData<Boolean> get() = premiumState
    val subscriptionState: LiveData<Boolean> get() = premiumState
    /**
     * The same object as inappDetailData, not a copy.
     */
    val skuInfo: InappDetailData get() = inappDetailData

    /**
     * SKUs must be registered before startConnection, because the setup callback emits into flows
     * looked up in skuStates and skuDetailsFlows.
     */
    init {
        InappDetailData("")
        inappDetailData = InappDetailData(
            "mr_buy_full_version"
        )
        Logger.tag(BillingRepository::class.java.simpleName)
        Logger.debug()

        inAppSkuList = listOf(*inAppSkuIds)
        subsSkuList = listOf(*subsSkuIds)
        upgradeSkuSet = HashSet()
        upgradeSkuSet.addAll(listOf(*upgradeSkuIds))

        registerSkus(inAppSkuList)
        registerSkus(subsSkuList)

        // With pending purchases enabled, purchases in the PENDING state reach the listener, and
        // emitPurchaseStates maps them to SKU_STATE_PENDING.
        billingClient = BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        // The outcome arrives in onBillingSetupFinished or onBillingServiceDisconnected.
        billingClient.startConnection(this)

        purchasesRepo = purchasesRepository
        purchasesLiveData = purchasesRepo.allPurchases.map { purchases -> purchases.isNotEmpty() }
    }

    /**
     * Consumes a purchase so its SKUs can be bought again. A call for a purchase already being
     * consumed returns at once; on success each of its SKUs goes back to SKU_STATE_UNPURCHASED.
     */
    private suspend fun consumePurchase(purchase: Purchase) {
        if (consumingPurchases.contains(purchase)) {
            return
        }

        consumingPurchases.add(purchase)

        val params = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        val result = billingClient.consumePurchase(params)
        // The purchase leaves the guard set before the result is checked, so a failed consumption
        // can be attempted again.
        consumingPurchases.remove(purchase)
        if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Log.d(TAG, "Consumption successful. Emitting sku.")
            GlobalScope.launch {
                purchaseConsumedFlow.emit(purchase)
            }
            for (sku in purchase.skus) {
                updateSkuState(sku, SkuState.SKU_STATE_UNPURCHASED)
            }
        } else {
            Logger.error()
        }
    }

    /**
     * Returns the purchases of the given type that contain any of the listed ids. A purchase
     * matching several ids is added once per match. A non-OK response, or an empty id array, gives
     * an empty list.
     */
    private suspend fun queryPurchasesByType(
        skuTypes: Array<out String>,
        skuType: String
    ): MutableList<Purchase> {
        val queryResult = billingClient.queryPurchasesAsync(skuType)

        val validPurchases = LinkedList<Purchase>()

        if (queryResult.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Logger.error()
        } else {
            val purchases = queryResult.purchasesList
            for (purchase in purchases) {
                for (purchasedSku in skuTypes) {
                    val skus = purchase.skus
                    for (sku in skus) {
                        if (sku == purchasedSku) {
                            validPurchases.add(purchase)
                        }
                    }
                }
            }
        }

        return validPurchases
    }

    /**
     * Only this method fills the detail flows, and it asks for the in-app ids alone.
     */
    private suspend fun querySkuDetails() {
        if (inAppSkuList.isNullOrEmpty()) {
            return
        }

        val params = SkuDetailsParams.newBuilder()
            .setType(BillingClient.SkuType.INAPP)
            .setSkusList(ArrayList<String>(inAppSkuList))
            .build()

        val result = billingClient.querySkuDetails(params)

        val billingResult = result.billingResult
        val debugMessage = billingResult.debugMessage
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                val skuDetailsList = result.skuDetailsList
                if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    for (details in skuDetailsList) {
                        val sku = details.sku
                        val skuDetailsFlow = skuDetailsFlows.get(sku)
                        if (skuDetailsFlow != null) {
                            // Emitting into a StateFlow always succeeds, so collectors and
                            // launchPurchaseFlow see the new details at once.
                            skuDetailsFlow.tryEmit(details)
                        } else {
                            Logger.error()
                        }

                        val productId = details.sku
                        Logger.debug()
                        val title = details.title
                        Logger.debug()
                        val description = details.description
                        Logger.debug()
                        val price = details.price
                        Logger.debug()
                        // For example, 1990000 micros / 1e6 = 1.99, which is formatted as "1.99"
                        // in a locale that uses a decimal point.
                        val priceAmount = details.priceAmountMicros / microsDivisor
                        val format = "%.2f"
                        // String.format uses the default locale, so the decimal separator follows
                        // the device settings.
                        val formattedPrice = String.format(format, priceAmount)
                        inappDetailData.formattedPrice = formattedPrice
                        inappDetailData.priceMicros = details.priceAmountMicros
                        inappDetailData.currencyCode = details.priceCurrencyCode
                        inappDetailData.price = details.price
                    }
                } else {
                    Logger.error()
                }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> Logger.debug()
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, BillingClient.BillingResponseCode.ERROR, BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, BillingClient.BillingResponseCode.DEVELOPER_ERROR ->                     // These response codes are not expected.
                Logger.error()

            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, BillingClient.BillingResponseCode.ITEM_NOT_OWNED ->                     // These response codes are impossible when querying SKU details.
                Log.wtf(TAG, "onSkuDetailsResponse: " + billingResult.responseCode + " " + debugMessage)

            else ->
                Log.wtf(TAG, "onSkuDetailsResponse: " + billingResult.responseCode + " " + debugMessage)
        }

        // After a failure the mark returns to the start value, so the next first collector of a
        // details flow triggers a new query.
        lastSkuDetailsTime =
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) SystemClock.elapsedRealtime() else -14400000L
    }


    /**
     * The flag is true only for purchases from onPurchasesUpdated. It decides whether
     * newPurchaseFlow fires and is passed on to PurchaseSaveJob, which runs in its own coroutine
     * while the SKU states are updated without waiting for it.
     */
    private fun emitPurchaseStates(purchase: Purchase, acknowledged: Boolean) {
        GlobalScope.launch {
            if (acknowledged) {
                newPurchaseFlow.emit(purchase)
            }
            PurchaseSaveJob(purchase, this@BillingRepository, acknowledged).run()
        }
        val skus = purchase.skus
        for (sku in skus) {
            val skuState = skuStates.get(sku)
            if (skuState == null) {
                Logger.error()
                continue
            }

            // Maps the purchase state onto each of its registered SKUs; a purchased item splits
            // into two states by its acknowledgement.
            when (purchase.purchaseState) {
                Purchase.PurchaseState.UNSPECIFIED_STATE -> skuState.tryEmit(
                    SkuState.SKU_STATE_UNPURCHASED
                )

                Purchase.PurchaseState.PENDING -> skuState.tryEmit(
                    SkuState.SKU_STATE_PENDING
                )

                Purchase.PurchaseState.PURCHASED ->
                    if (!purchase.isAcknowledged) {
                        skuState.tryEmit(SkuState.SKU_STATE_PURCHASED)
                    } else {
                        skuState.tryEmit(SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED)
                    }

                else -> {
                    purchase.purchaseState
                    Logger.error()
                }
            }
        }
    }

    /**
     * Creates a fresh state flow and details flow for each id; a null list throws, and a repeated
     * id replaces the earlier flows in both maps.
     */
    fun registerSkus(skuList: List<String>?) {
        for (sku in skuList!!) {
            val skuState = MutableStateFlow(SkuState.SKU_STATE_UNPURCHASED)
            val skuDetailsFlow = MutableStateFlow<SkuDetails?>(null)
            // Re-query the SKU details when the flow gains its first collector and the cached ones are stale
            skuDetailsFlow.subscriptionCount
                .map { count -> count > 0 }
                .distinctUntilChanged()
                .onEach { isActive ->
                    if (isActive && SystemClock.elapsedRealtime() - lastSkuDetailsTime > 14400000L) {
                        // The mark is set before querying, so a collector that arrives during the
                        // query does not start a second one.
                        lastSkuDetailsTime = SystemClock.elapsedRealtime()
                        querySkuDetails()
                    }
                }
                .launchIn(GlobalScope)
            skuStates.put(sku, skuState)
            skuDetailsFlows.put(sku, skuDetailsFlow)
        }
    }

    /**
     * Starts a purchase once details for the SKU are loaded. The optional ids name held
     * subscriptions to replace: only when exactly one held subscription matches is its token set
     * as the old purchase, and zero or several matches give a plain purchase. The activity must be
     * non-null when the coroutine reaches launchBillingFlow.
     */
    fun launchPurchaseFlow(
        activity: FragmentActivity?,
        sku: String,
        vararg upgradeSkusVarargs: String
    ) {
        val skuDetailsFlow = skuDetailsFlows.get(sku)
        val skuDetails: SkuDetails?
        if (skuDetailsFlow != null) {
            skuDetails = skuDetailsFlow.value
        } else {
            skuDetails = null
        }

        if (skuDetails == null) {
            Logger.error()
            return
        }

        val builder = BillingFlowParams.newBuilder()
        builder.setSkuDetails(skuDetails)
        // Copy of the ids captured by the coroutine below.
        val oldSkus = upgradeSkusVarargs.clone()

        GlobalScope.launch {
            val heldSubscriptions = queryPurchasesByType(oldSkus, BillingClient.SkuType.SUBS)
            if (heldSubscriptions.size == 1) {
                builder.setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldSkuPurchaseToken(heldSubscriptions[0].purchaseToken)
                        .build()
                )
            }
            val billingResult = billingClient.launchBillingFlow(activity!!, builder.build())
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                billingFlowInProcess.emit(true)
            }
        }
    }

    /**
     * On success the back-off resets and purchases and details are queried in that order within
     * one coroutine; on failure a reconnect is posted after the current delay.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Log.d(TAG, "onBillingSetupFinished: $responseCode $debugMessage")
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            retryDelayMs = 1000
            // The billing client is ready. You can now query purchases and the SKU details.
            GlobalScope.launch {
                queryActivePurchases()
                querySkuDetails()
            }
        } else {
            // Retry the connection later with an exponential back-off
            mainHandler.postDelayed(
                { billingClient.startConnection(this) }, retryDelayMs
            )
            // Delays run 1000, 2000, 4000 ms and so on up to 512000; the next doubling, 1024000,
            // is capped at 900000 ms (15 minutes).
            retryDelayMs = min(retryDelayMs * 2, 15 * 60 * 1000L)
        }
    }

    /**
     * Uses the same delay and doubling as a failed setup.
     */
    override fun onBillingServiceDisconnected() {
        // Reconnect later with the same back-off as a failed setup
        mainHandler.postDelayed({ billingClient.startConnection(this) }, retryDelayMs)
        retryDelayMs = min(retryDelayMs * 2, 15 * 60 * 1000L)
    }

    /**
     * Every response clears billingFlowInProcess first; only an OK response with a list updates
     * SKU states, and other codes are just logged.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchasesList: MutableList<Purchase>?
    ) {
        GlobalScope.launch {
            billingFlowInProcess.emit(false)
        }

        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK ->
                if (purchasesList != null) {
                    GlobalScope.launch {
                        for (purchase in purchasesList) {
                            // True marks these as fresh purchases, so they also reach
                            // newPurchaseFlow.
                            emitPurchaseStates(purchase, true)
                        }
                    }
                } else {
                    Log.d(TAG, "Null Purchase List Returned from OK response!")
                }

            BillingClient.BillingResponseCode.USER_CANCELED -> Logger.debug()
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> Logger.error()
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> Logger.debug()
            else ->                 // Handle any other error codes.
                Log.d(TAG, "BillingResult [" + billingResult.responseCode + "]: " + billingResult.debugMessage)
        }
    }

    /**
     * Queries in-app and then subscription purchases, waiting for each query. Only purchases
     * holding a registered id are processed, with the flag false. Processing runs in launched
     * coroutines, so this returns without waiting for it, and a non-OK query is skipped without
     * logging.
     */
    suspend fun queryActivePurchases() {
        val inAppPurchases =
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP)

        if (inAppPurchases.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            GlobalScope.launch {
                for (purchase in inAppPurchases.purchasesList) {
                    if (purchase.skus.any { inAppSkuList.contains(it) }) {
                        emitPurchaseStates(purchase, false)
                    }
                }
            }
        }

        val subscriptionPurchases =
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS)

        if (subscriptionPurchases.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            GlobalScope.launch {
                for (purchase in subscriptionPurchases.purchasesList) {
                    if (purchase.skus.any { subsSkuList.contains(it) }) {
                        emitPurchaseStates(purchase, false)
                    }
                }
            }
        }
    }

    /**
     * Passes no upgrade ids, so queryPurchasesByType returns an empty list and the flow is always
     * a plain purchase.
     */
    fun launchPurchase(activity: FragmentActivity?, sku: String) = launchPurchaseFlow(activity, sku)

    /** Asks billing again for the purchases the user holds. */
    fun queryPurchases() {
        // Fire-and-forget; callers cannot wait for the result.
        GlobalScope.launch { queryActivePurchases() }
    }

    /**
     * Public entry point for setting a state from outside; an unregistered SKU only logs an error.
     */
    fun updateSkuState(sku: String, skuState: SkuState) {
        val skuStateFlow = skuStates.get(sku)
        if (skuStateFlow != null) {
            skuStateFlow.tryEmit(skuState)
        } else {
            Logger.error()
        }
    }
}
