/*
 * Robolectric tests of BillingRepository's premium state. Each test builds a real repository over
 * a Room database and app prefs, and keeps isPremiumUser observed so that it stays active. It then
 * either writes a purchase row directly or runs a purchase through PlayBilling. Because the
 * answers arrive from other threads, each test pumps the main looper until the expected value
 * shows up, then asserts.
 */
package app.billing

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.ads.config.AdsConfigRepository
import app.ads.config.AnalyticsHelper
import app.billing.data.PurchasesRepository
import com.currencyconv.currencyconverter.CurrencyConversionHelper
import com.landetor.classes.PlayBilling
import com.landetor.core.ads.ltv.AdsRevenueHelper
import com.landetor.core.events.AppEventsHelper
import db.PurchasesDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import prefs.SharedPrefsManager
import purchases.PurchaseEntity
import utils.LanguageUtils

/**
 * Naming the plain Application class keeps Robolectric from creating the app's own Application.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class)
class PremiumTest {
    private val context = RuntimeEnvironment.getApplication()

    /** The billing repository as ProviderFactory builds it, over the "purchases_db" table. */
    private fun billing(): BillingRepository {
        val prefs = SharedPrefsManager().apply { sharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE) }
        val events = AppEventsHelper(prefs, context)
        val db = Room.databaseBuilder(context, PurchasesDatabase::class.java, "purchases_db").build()
        return BillingRepository(context, PurchasesRepository(context, db.purchaseDao()), AnalyticsHelper(), AdsConfigRepository(context),
            CurrencyConversionHelper(context), AdsRevenueHelper(prefs, events), events)
    }

    /** Runs the main looper until [done] holds (billing and Room answer from their own threads). */
    private fun waitFor(done: () -> Boolean) {
        // Waiting gives up silently after 60 seconds, so a timeout is reported by the asserts that
        // follow. idle runs queued main-thread work, and the sleep lets the worker threads make
        // progress.
        val deadline = System.currentTimeMillis() + 60000
        while (!done() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    @Test
    fun userIsUnpaidUntilAPurchaseIsRecorded() {
        val billing = billing()
        val seen = ArrayList<Boolean>()
        // Observing makes the LiveData active, and seen records every value it delivers, in order.
        billing.isPremiumUser.observeForever { seen.add(it) }
        assertEquals(false, billing.isPremiumUser.value)
        // No connection has been started yet, so the client is not ready.
        assertEquals(false, billing.billingClient.isReady)

        // The purchase goes straight into the companion's purchases repository, bypassing the
        // billing client.
        runBlocking { BillingRepository.purchasesRepo.savePurchase(PurchaseEntity("mr_buy_full_version", 1L, 1)) }
        waitFor { seen.lastOrNull() == true }
        assertEquals(true, billing.isPremiumUser.value)
        // The premium flag must also be visible through LanguageUtils.
        assertEquals(true, LanguageUtils.isPremium(context))
    }

    @Test
    fun buyingTheProductMakesTheUserPremium() {
        val billing = billing()
        // An empty observer only keeps isPremiumUser active.
        billing.isPremiumUser.observeForever {}
        // connect swaps in the repository's billingClient by reflection and finishes setup at
        // once.
        PlayBilling("EUR 1.99", sells = true).connect(billing)
        waitFor { billing.skuInfo.price == "EUR 1.99" } // the flow sells the product's SKU details
        // The activity is created, started and resumed. With sells set to true, PlayBilling's
        // launchBillingFlow reports the product as bought through onPurchasesUpdated.
        billing.launchPurchase(Robolectric.buildActivity(FragmentActivity::class.java).setup().get(), "mr_buy_full_version")
        waitFor { billing.isPremiumUser.value == true }
        assertEquals(true, billing.isPremiumUser.value)
    }
}
