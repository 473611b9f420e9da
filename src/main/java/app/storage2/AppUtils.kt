package app.storage2

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.f0_2
import androidx.lifecycle.g0_2
import com.google.common.base.Stopwatch
import consent.ConsentFormDismissCallback
import events.AppEventsHelper
import prefs.SharedPrefsManager

class AppUtils(
    private val injectedContext: Context,
    private val appEventsHelper: AppEventsHelper,
    private val sharedPrefsManager: SharedPrefsManager
) {

    init {
        f0_2(1)
    }

    private val maxItems = 10
    /**
     * Ten entries, 30 to 300 in steps of 30, matching maxItems.
     */
    private val durations = listOf(30, 60, 90, 120, 150, 180, 210, 240, 270, 300)

    companion object Main {

        init {
            f0_2(1)
        }

        val firstEntryKey = "TIME_OF_FIRST_ENTRY"
        val subscriptionPurchasedKey = "TIME_OF_SUBSCRIPTION_PURCHASED"
        val sessionsCountKey = "NUM_OF_SESSIONS_PREFS_KEY"
        val promoNotificationKey = "USER_INTERACTED_ON_PROMO_NOTIFICAITON"
        val observerRegistry = g0_2()
        // Shared by every AppUtils instance for the life of the process.
        var initialized: Boolean = false
        var sessionTime: Long = 0
        val premiumKey = "USER_IS_PREMIUM_PREFS_KEY"

        // Started once, when the class is first initialized. It measures from then, not from each
        // instance.
        val stopwatch: Stopwatch = Stopwatch.createStarted()

        // Only the first matching pattern is rewritten, checked in this order, though every
        // occurrence of it is replaced. With i = 200, ".../s0/a.jpg" becomes ".../s200/a.jpg". A
        // URL with no match is returned unchanged.
        fun resizeImageUrl(i: Int, imageUrl: String): String {
            var resizedUrl = imageUrl
            resizedUrl = when {
                imageUrl.endsWith("=s0") -> imageUrl.replace("=s0", "=s$i")
                imageUrl.contains("=s0/") -> imageUrl.replace("=s0/", "=s$i/")
                imageUrl.contains("/s0/") -> imageUrl.replace("/s0/", "/s$i/")
                imageUrl.endsWith("/s0") -> imageUrl.replace("/s0", "/s$i")
                imageUrl.contains("/s1600/") -> imageUrl.replace("/s1600/", "/s$i/")
                else -> resizedUrl
            }
            return resizedUrl
        }

        // Milliseconds to mm:ss with single digits zero-padded. For example, 125000 gives "02:05".
        // Minutes are not capped, so 3600000 gives "60:00".
        fun formatDuration(duration_: Long): String {
            val ONE_MINUTE = 60000
            val duration = duration_
            // Leftover milliseconds below a full second are dropped. For example, 1999 gives
            // "00:01".
            val secondsStr = (duration % ONE_MINUTE / 1000).toString()
            val minutesStr = (duration / ONE_MINUTE).toString()
            return (if (minutesStr.length == 1) "0$minutesStr" else minutesStr) + ":" + if (secondsStr.length == 1) "0$secondsStr" else secondsStr
        }

        // Any exception from startActivity, such as no app able to open the link, is caught and
        // ignored, so the tap does nothing.
        fun openPrivacyPolicy(act: ConsentFormDismissCallback) {
            try {
                act.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://vendor.example/privacy-policy-for-free-apps/")
                    )
                )
            } catch (e: java.lang.Exception) {
            }
        }

        // Same as openPrivacyPolicy: failures to start the activity are ignored.
        fun openTermsAndConditions(act: ConsentFormDismissCallback) {
            try {
                act.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://vendor.example/terms-and-conditions-ringtones/")
                    )
                )
            } catch (e: java.lang.Exception) {
            }
        }
    }

    private val effectiveTimeKey = "APP_EFFECTIVE_TIME_PREFS_KEY"

    private val favRemoveRingtoneKey = "FAV_REMOVE_RNGT_PREFS_KEY"

    private val setAsRingtoneKey = "RNGT_SET_AS_RINGTONE_PREFS_KEY"
    private val setAsContactKey = "RNGT_SET_AS_CONTACT_PREFS_KEY"
    private val setAsNotificationKey = "RNGT_SET_AS_NOTIF_PREFS_KEY"
    private val setAsAlarmKey = "RNGT_SET_AS_ALARM_PREFS_KEY"
    private val setAsSaveKey = "RNGT_SET_AS_SAVE_PREFS_KEY"
    private val setAsAnythingKey = "RNGT_SET_AS_ANYTHING_PREFS_KEY"
    private val setAsInterImpCountKey = "RNGT_SET_AS_INTER_IMP_COUNT_PREFS_KEY"
    private val setAsNativeImpCountKey = "RNGT_SET_AS_NATIVE_IMP_COUNT_PREFS_KEY"
    private val setAsNativeClickCountKey = "RNGT_SET_AS_NATIVE_CLICK_COUNT_PREFS_KEY"
    private val startInterImpCountKey = "RNGT_START_INTER_IMP_COUNT_PREFS_KEY"
    private val startNativeImpCountKey = "RNGT_START_NATIVE_IMP_COUNT_PREFS_KEY"
    private val startNativeClickCountKey = "RNGT_START_NATIVE_CLICK_COUNT_PREFS_KEY"
    private val wllpSetAsInterImpCountKey = "WLLP_SET_AS_INTER_IMP_COUNT_PREFS_KEY_SET_AS_WLLP"

    private val watchedRewardedAdsKey = "NUMBER_OF_WATCHED_REWARDED_ADS"
    private val lastActiveModuleKey = "LAST_ACTIVE_MODULE"

    val singleRingtonesCatIdKey = "SINGLE_RINGTONES_CAT_ID"

    val singleWallpapersCatIdKey = "SINGLE_WALLPAPERS_CAT_ID"

    fun incrementSessionCount() {
        val currentSessionsCount =
            sharedPrefsManager.sharedPreferences.getInt(favRemoveRingtoneKey, 0)
        sharedPrefsManager.sharedPreferences.edit()
            .putInt(favRemoveRingtoneKey, currentSessionsCount + 1).apply()
    }

}
