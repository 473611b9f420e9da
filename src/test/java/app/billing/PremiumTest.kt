package app.billing

import android.content.Context
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.ads.config.AdsConfigRepository
import app.ads.config.AnalyticsHelper
import app.billing.data.PurchasesRepository
import com.currencyconv.currencyconverter.CurrencyConversionHelper
import com.landetor.core.ads.ltv.AdsRevenueHelper
import com.landetor.core.events.AppEventsHelper
import db.PurchasesDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import prefs.SharedPrefsManager
import purchases.PurchaseEntity
import utils.LanguageUtils

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class)
class PremiumTest {
    @Test
    fun userIsUnpaidUntilAPurchaseIsRecorded() {
        val context = RuntimeEnvironment.getApplication()
        val prefs = SharedPrefsManager().apply { sharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE) }
        val events = AppEventsHelper(prefs, context)
        val db = Room.databaseBuilder(context, PurchasesDatabase::class.java, "purchases_db").build()
        val purchases = PurchasesRepository(context, db.purchaseDao())
        val billing = BillingRepository(context, purchases, AnalyticsHelper(), AdsConfigRepository(context),
            CurrencyConversionHelper(context), AdsRevenueHelper(prefs, events), events)
        val seen = ArrayList<Boolean>()
        billing.isPremiumUser.observeForever { seen.add(it) }
        assertEquals(false, billing.isPremiumUser.value)
        assertEquals(false, billing.billingClient.isReady)

        runBlocking { purchases.savePurchase(PurchaseEntity("mr_buy_full_version", 1L, 1)) }
        for (i in 0 until 3000) { shadowOf(Looper.getMainLooper()).idle(); if (seen.lastOrNull() == true) break; Thread.sleep(20) }
        assertEquals(true, billing.isPremiumUser.value)
        assertEquals(true, LanguageUtils.isPremium(context))
    }
}
