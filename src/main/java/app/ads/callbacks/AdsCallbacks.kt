package app.ads.callbacks

import android.content.Context
import app.ads.config.AdsConfigRepository
import com.landetor.core.ads.ltv.AdsRevenueHelper
import com.landetor.core.events.AppEventsHelper

/** The ad events the screens hear (loads, shows, dismissals). */
class AdsCallbacks(
    val context: Context,
    val configRepository: AdsConfigRepository,
    val appEventsHelper: AppEventsHelper,
    val adsRevenueHelper: AdsRevenueHelper,
)
