/*
 * Handles full-screen ad lifecycle events for two owners, chosen by kind: 0 means target is an
 * AppOpenAdManager, and any other value means a RewardedVideoHelper. For app open ads it tracks
 * showing and clears the held ad on dismissal so the manager loads a new one. For rewarded ads it
 * moves the helper's state and sends start and completion analytics. When the helper recorded a
 * reward, it also raises a persisted watch counter and sends milestone events, then creates the
 * reward job on the main thread.
 */
package ads

import app.storage2.AppUtils
import com.landetor.core.ads.video.RewardedVideoState
import com.landetor.core.events.AppEventsHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.landetor.core.utils.Logger
import app.ads.rewarded.RewardedVideoHelper
import app.ads.rewarded.RewardedVideoRewardJob

/**
 * Each callback casts target according to kind, so a kind that doesn't match the target's type
 * throws ClassCastException.
 */
class FullScreenCallback(
    private val target: Any,
    private val kind: Int
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        when (kind) {
            0 -> {
                val manager = target as AppOpenAdManager
                // Clearing ad and showing lets the next showAdIfAvailable call start a fresh load
                // instead of reusing this ad.
                manager.ad = null
                manager.showing = false
                Logger.debug()
                AppUtils.appOpenAdDismissed.value = true
            }

            else -> {
                Logger.debug()
                val helper = target as RewardedVideoHelper
                helper.ad = null
                // Only a reward recorded on the helper before dismissal leads to the Reworded
                // state, the event and the analytics; otherwise only the ad is cleared before the
                // job launches.
                if (helper.rewarded) {
                    helper.state = RewardedVideoState.Reworded
                    helper.events.value = RewardedVideoEvent.RewardEarned
                    val isSpecialOffer = helper.specialOffer
                    val analytics = helper.appEventsHelper
                    if (isSpecialOffer) {
                        analytics.sendEvent(
                            listOf(AppEventsHelper.AnalyticsType.Firebase),
                            false,
                            "rw_special_offer_done"
                        )
                    }
                    analytics.sendEvent(
                        listOf(AppEventsHelper.AnalyticsType.Firebase),
                        true,
                        "rw_ft_done"
                    )
                    analytics.sendEvent(
                        listOf(AppEventsHelper.AnalyticsType.Firebase),
                        false,
                        "rw_done"
                    )
                    analytics.sendEvent(
                        listOf(
                            AppEventsHelper.AnalyticsType.Firebase,
                            AppEventsHelper.AnalyticsType.Flurry,
                            AppEventsHelper.AnalyticsType.AppsFlyer
                        ),
                        false,
                        "rewarded_video_watched"
                    )
                    analytics.sendEvent(
                        listOf(
                            AppEventsHelper.AnalyticsType.Firebase,
                            AppEventsHelper.AnalyticsType.Flurry,
                            AppEventsHelper.AnalyticsType.AppsFlyer
                        ),
                        false,
                        "ad_click"
                    )
                    // Persisted count of watched rewarded videos, used for the unlock milestones
                    val utils = helper.utils
                    // A missing key reads as 0, so the first completed rewarded video stores 1.
                    // apply updates the in-memory preferences at once, so the reads below already
                    // see the new count.
                    val watchedCount = utils.sharedPrefsManager.sharedPreferences.getInt(utils.watchedRewardAdsKey, 0)
                    utils.sharedPrefsManager.sharedPreferences.edit().putInt(utils.watchedRewardAdsKey, watchedCount + 1).apply()
                    // The thresholds use >=, so the 2x event is sent again on every reward from
                    // the second one on (counts 2, 3, 4 and so on), and the 5x event from the
                    // fifth on.
                    if (utils.sharedPrefsManager.sharedPreferences.getInt(utils.watchedRewardAdsKey, 0) >= 2) {
                        analytics.sendEvent(
                            listOf(
                                AppEventsHelper.AnalyticsType.Firebase,
                                AppEventsHelper.AnalyticsType.Flurry,
                                AppEventsHelper.AnalyticsType.AppsFlyer
                            ),
                            true,
                            "categories_unlocked_2x"
                        )
                    }
                    if (utils.sharedPrefsManager.sharedPreferences.getInt(utils.watchedRewardAdsKey, 0) >= 5) {
                        analytics.sendEvent(
                            listOf(
                                AppEventsHelper.AnalyticsType.Firebase,
                                AppEventsHelper.AnalyticsType.Flurry,
                                AppEventsHelper.AnalyticsType.AppsFlyer
                            ),
                            true,
                            "categories_unlocked_5x"
                        )
                    }
                }
                // RewardedVideoRewardJob is created with the helper on the main dispatcher after
                // every rewarded dismissal, whether a reward was earned or not; GlobalScope ties
                // it to no lifecycle.
                GlobalScope.launch(Dispatchers.Main) {
                    RewardedVideoRewardJob(helper)
                }
            }
        }
    }

    /**
     * Both kinds only log here, and no state on the target changes.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (kind) {
            0 -> {
                Logger.debug()
            }

            else -> {
                Logger.error()
            }
        }
    }

    override fun onAdShowedFullScreenContent() {
        when (kind) {
            // showAdIfAvailable already set showing before calling show, so this sets it again.
            0 -> {
                (target as AppOpenAdManager).showing = true
                Logger.debug()
            }

            else -> {
                Logger.debug()
                val helper = target as RewardedVideoHelper
                // Started is replaced by Reworded on dismissal only when a reward was recorded.
                helper.state = RewardedVideoState.Started
                helper.appEventsHelper.sendEvent(
                    listOf(AppEventsHelper.AnalyticsType.Firebase),
                    true,
                    "rw_ft_start",
                )
                helper.appEventsHelper.sendEvent(
                    listOf(AppEventsHelper.AnalyticsType.Firebase),
                    false,
                    "rw_start",
                )
                if (helper.specialOffer) {
                    helper.appEventsHelper.sendEvent(
                        listOf(AppEventsHelper.AnalyticsType.Firebase),
                        false,
                        "rw_special_offer_start"
                    )
                }
            }
        }
    }
}
