package com.landetor.core.ads.ltv

import com.landetor.core.events.AppEventsHelper
import prefs.SharedPrefsManager

/** Keeps the revenue the user brought (ads and purchases), for the LTV events. */
class AdsRevenueHelper(private val sharedPrefsManager: SharedPrefsManager, private val appEventsHelper: AppEventsHelper) {
    /** Adds [revenue] (USD) to the user's lifetime revenue, kept in the app's preferences. */
    fun recordRevenue(revenue: Double) {
        val prefs = sharedPrefsManager.sharedPreferences
        prefs.edit().putFloat("TOTAL_REVENUE_FOR_USER", prefs.getFloat("TOTAL_REVENUE_FOR_USER", 0f) + revenue.toFloat()).apply()
    }
}
