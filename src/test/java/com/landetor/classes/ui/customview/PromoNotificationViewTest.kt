/*
 * Runs PromoNotificationView on a bare AppCompatActivity whose preferences show the third session
 * 30 hours after the first entry. Once the purchases query answers, the view must be visible with
 * the go-pro action, and clicking it must post IN_APP_NOTIFICATION as goPremiumEvent. Saving a
 * purchase through the app component's repository must then hide the view. Both waits poll because
 * the purchases come from Room on its own thread: idle the main looper, check, sleep 20 ms, at
 * most 3000 times, about a minute of real time.
 */
package com.landetor.classes.ui.customview

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import h4.EventViewModel
import app.injection.AppComponent
import app.storage2.AppUtils
import com.bestringtonesapps.smsringtones.R
import dagger.hilt.EntryPoints
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import purchases.PurchaseEntity
import t3.AppDependencies

@RunWith(RobolectricTestRunner::class)
class PromoNotificationViewTest {
    @Test
    fun promoOpensGoProOnTheThirdSessionInItsWindowUntilTheUserIsPremium() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // the third session, 30 hours after the first entry: inside the first promo period (24-48 h)
        activity.getSharedPreferences(activity.packageName, Context.MODE_PRIVATE).edit()
            .putInt(AppUtils.validSessionsCountKey, 3)
            .putLong(AppUtils.firstEntryTimeKey, System.currentTimeMillis() - 30 * 3600000L).commit()
        val promo = PromoNotificationView(activity, null)
        // The view is never attached to the activity's window; it only gets the activity's
        // lifecycle.
        promo.setUpNotifView(activity.lifecycle)
        // visible once the purchases table (Room, its own thread) says the user is not premium
        for (i in 0 until 3000) { shadowOf(Looper.getMainLooper()).idle(); if (promo.inAppHelper.purchasesLiveData.value != null) break; Thread.sleep(20) }
        assertEquals(View.VISIBLE, promo.visibility)
        val action = promo.findViewById<Button>(R.id.inAppNotif_clean_action_btn)!!
        assertEquals(activity.getString(R.string.promo_notif_go_pro), action.text)
        action.performClick()
        assertEquals(EventViewModel.InAppScreenLocation.IN_APP_NOTIFICATION,
            ViewModelProvider(activity).get(EventViewModel::class.java).goPremiumEvent.value)

        val component = EntryPoints.get(activity.applicationContext, AppDependencies::class.java) as AppComponent
        // runBlocking waits for the suspending save, so the purchase is written before the polling
        // starts.
        runBlocking { component.purchasesRepository.get().savePurchase(PurchaseEntity("mr_buy_full_version", 1L, 1)) }
        // Same polling as before, ending once the view has gone.
        for (i in 0 until 3000) { shadowOf(Looper.getMainLooper()).idle(); if (promo.visibility == View.GONE) break; Thread.sleep(20) }
        assertEquals(View.GONE, promo.visibility)
    }
}
