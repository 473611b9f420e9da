package com.landetor.core.ads.ltv

import com.landetor.core.events.AppEventsHelper
import prefs.SharedPrefsManager

/** Keeps the revenue the user brought (ads and purchases), for the LTV events. */
class AdsRevenueHelper(private val sharedPrefsManager: SharedPrefsManager, private val appEventsHelper: AppEventsHelper)
