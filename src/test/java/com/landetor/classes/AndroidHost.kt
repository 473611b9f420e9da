package com.landetor.classes

import android.content.ComponentName
import android.content.Intent
import android.media.MediaMetadata
import android.media.session.MediaController
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import app.billing.BillingRepository
import com.android.billingclient.api.*
import app.music.connection.MusicService2
import com.sun.net.httpserver.HttpServer
import feedserver.FeedServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Path

/**
 * What Android does for the app and Robolectric leaves out: binding the music service starts it. Its browser
 * binder keeps only a weak reference to it: a test that needs the connection holds the service returned.
 */
fun bindMusicService(): MusicService2 {
    val app = RuntimeEnvironment.getApplication()
    val service = Robolectric.buildService(MusicService2::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, MusicService2::class.java), service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
    )
    return service
}

/**
 * What Android does and Robolectric leaves out: a command reaches the music service's session (Robolectric's
 * media controllers only record what they are told), and the session's now-playing item reaches the controller.
 */
fun MusicService2.receive(controller: MediaControllerCompat, command: MediaSessionCompat.Callback.() -> Unit) {
    val impl = MediaSessionCompat::class.java.getDeclaredField("mImpl").apply { isAccessible = true }
        .get(javaClass.getDeclaredField("session").apply { isAccessible = true }.get(this))
    Class.forName("android.support.v4.media.session.MediaSessionCompat\$MediaSessionImpl").getMethod("getCallback")
        .apply { isAccessible = true }.invoke(impl).let { (it as MediaSessionCompat.Callback).command() }
    var type: Class<*> = impl.javaClass
    while (type.declaredFields.none { it.name == "mMetadata" }) type = type.superclass
    val metadata = type.getDeclaredField("mMetadata").apply { isAccessible = true }.get(impl) as MediaMetadataCompat?
    shadowOf(controller.mediaController as MediaController).executeOnMetadataChanged(metadata?.mediaMetadata as MediaMetadata?)
}

/** Starts the stand-in feed server on a free loopback port and points NetworkService at it. */
fun startFeedServer(): HttpServer = FeedServer.start(0, Path.of("stubs/feedserver")).also {
    System.setProperty("feed.server", "http://127.0.0.1:${it.address.port}")
}

/**
 * What Play's billing service does and can't be reached here: it sells the one product the test names (its SKU
 * details) and records the billing flows launched; if it [sells], a flow ends with the product bought.
 * [connect] hands it to the app's billing repository.
 */
class PlayBilling(price: String, private val sells: Boolean = false) : BillingClient() {
    val product = SkuDetails("""{"productId":"mr_buy_full_version","type":"inapp","price":"$price","price_amount_micros":1990000,"price_currency_code":"EUR"}""")
    val launched: MutableList<BillingFlowParams> = java.util.concurrent.CopyOnWriteArrayList() // filled on billing's thread
    private val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
    private lateinit var billing: BillingRepository

    fun connect(billing: BillingRepository) {
        BillingRepository::class.java.getDeclaredField("billingClient").apply { isAccessible = true }.set(billing, this)
        this.billing = billing
        startConnection(billing)
    }

    override fun isReady() = true
    override fun getConnectionState() = BillingClient.ConnectionState.CONNECTED
    override fun startConnection(listener: BillingClientStateListener) = listener.onBillingSetupFinished(ok)
    override fun endConnection() {}
    override fun isFeatureSupported(feature: String) = ok
    override fun launchBillingFlow(activity: android.app.Activity, params: BillingFlowParams) = ok.also {
        launched += params
        if (sells) billing.onPurchasesUpdated(ok, mutableListOf(Purchase("""{"productId":"${product.sku}","purchaseState":0,"purchaseTime":1}""", "")))
    }
    override fun queryPurchases(type: String) = Purchase.PurchasesResult(ok, emptyList())
    override fun queryPurchasesAsync(type: String, listener: PurchasesResponseListener) = listener.onQueryPurchasesResponse(ok, emptyList())
    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) =
        listener.onSkuDetailsResponse(ok, listOf(product).filter { it.sku in params.skusList })
    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {}
    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {}
    override fun launchPriceChangeConfirmationFlow(activity: android.app.Activity, params: PriceChangeFlowParams, listener: PriceChangeConfirmationListener) {}
    override fun queryPurchaseHistoryAsync(type: String, listener: PurchaseHistoryResponseListener) {}
}

/** How many observers [data] holds: a screen whose view comes back is to observe once again, not once more. */
fun observers(data: androidx.lifecycle.LiveData<*>) =
    (androidx.lifecycle.LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(data) as androidx.arch.core.internal.SafeIterableMap<*, *>).size()
