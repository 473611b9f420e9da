/*
 * Gathers app-wide helpers around one SharedPrefsManager: preference key names, a stored session
 * counter, image-URL resizing and two intents that open web pages. The companion holds
 * process-wide state that needs no instance: LiveData flags, mutable startup fields and a
 * stopwatch that is already running from the moment the companion is first loaded. getTimeInApp
 * reads that stopwatch's elapsed seconds. The duration and analytics-value formatters are pure
 * string helpers with no shared state.
 */
package app.storage2

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.google.common.base.Stopwatch
import com.landetor.core.events.AppEventsHelper
import prefs.SharedPrefsManager
import java.util.concurrent.TimeUnit

class AppUtils(
    private val injectedContext: Context,
    val appEventsHelper: AppEventsHelper,
    val sharedPrefsManager: SharedPrefsManager
) {

    private val maxItems = 10
    val timeSpentThresholds = listOf(30, 60, 90, 120, 150, 180, 210, 240, 270, 300)

    /** A session counts only when it lasted longer than this. */
    val minSessionSeconds = 30

    companion object {

        val firstEntryTimeKey = "TIME_OF_FIRST_ENTRY"
        val subscriptionPurchasedKey = "TIME_OF_SUBSCRIPTION_PURCHASED"
        val validSessionsCountKey = "NUM_OF_SESSIONS_PREFS_KEY"
        val promoNotificationKey = "USER_INTERACTED_ON_PROMO_NOTIFICAITON"
        val appOpenAdDismissed = MutableLiveData<Boolean>()
        /** True once the purchases make the user premium (BillingRepository sets it). */
        val isPremiumPurchased = MutableLiveData<Boolean>()
        var initialized: Boolean = false
        var currentTimestampInLong: Long = 0
        var isFreshStart = true
        /** The native ads' layouts are the new design (their label widths). */
        val isNewDesign = true
        val premiumKey = "USER_IS_PREMIUM_PREFS_KEY"

        /**
         * Created already running when the companion object is initialized, so the elapsed time
         * keeps growing until something stops or resets this shared instance.
         */
        val totalActiveTimeTimer: Stopwatch = Stopwatch.createStarted()

        /** Seconds in the app since the last resume (the active-time timer). */
        fun getTimeInApp(): Long = totalActiveTimeTimer.elapsed(TimeUnit.SECONDS)

        /** A name as an analytics value: trimmed, lower case, words joined by underscores. */
        fun formatAnalyticsValue(value: String): String = value.trim().lowercase().replace(' ', '_')

        /**
         * Turns milliseconds into "mm:ss", padding each part to at least two digits. For example,
         * 125000 gives 2 minutes and 5 seconds, so "02:05". Minutes are not capped at 59: 3725000
         * gives "62:05".
         */
        fun formatDuration(duration: Long): String {
            val ONE_MINUTE = 60000
            // % and / share precedence and run left to right, so this is (duration % 60000) /
            // 1000. That gives whole seconds within the current minute, 0 to 59.
            val secondsStr = (duration % ONE_MINUTE / 1000).toString()
            val minutesStr = (duration / ONE_MINUTE).toString()
            return (if (minutesStr.length == 1) "0$minutesStr" else minutesStr) + ":" + if (secondsStr.length == 1) "0$secondsStr" else secondsStr
        }

    }

    // Only the first matching pattern is rewritten, checked in this order, though every
    // occurrence of it is replaced. With size = 200, ".../s0/a.jpg" becomes ".../s200/a.jpg". A
    // URL with no match is returned unchanged.
    fun resizeImageUrl(size: Int, imageUrl: String): String {
        var resizedUrl = imageUrl
        resizedUrl = when {
            imageUrl.endsWith("=s0") -> imageUrl.replace("=s0", "=s$size")
            imageUrl.contains("=s0/") -> imageUrl.replace("=s0/", "=s$size/")
            imageUrl.contains("/s0/") -> imageUrl.replace("/s0/", "/s$size/")
            imageUrl.endsWith("/s0") -> imageUrl.replace("/s0", "/s$size")
            // "/s1600/" is the only non-zero size that is rewritten. Other sizes such as "/s400/"
            // fall through to the unchanged URL.
            imageUrl.contains("/s1600/") -> imageUrl.replace("/s1600/", "/s$size/")
            else -> resizedUrl
        }
        return resizedUrl
    }

    /**
     * Any exception from startActivity is caught and ignored, so the call simply does nothing.
     * That covers no app handling ACTION_VIEW and a non-Activity context without
     * FLAG_ACTIVITY_NEW_TASK. Only the context argument is used, not injectedContext.
     */
    fun openPrivacyPolicy(context: Context) {
        try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://vendor.example/privacy-policy-for-free-apps/")
                )
            )
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Same handling as openPrivacyPolicy, but for the terms page.
     */
    fun openTermsAndConditions(context: Context) {
        try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://vendor.example/terms-and-conditions-ringtones/")
                )
            )
        } catch (e: java.lang.Exception) {
        }
    }

    val currentTimestampKey = "APP_EFFECTIVE_TIME_PREFS_KEY"

    private val favRemoveRingtoneKey = "FAV_REMOVE_RNGT_PREFS_KEY"

    val setAsRingtoneCountKey = "RNGT_SET_AS_RINGTONE_PREFS_KEY"
    val setAsContactCountKey = "RNGT_SET_AS_CONTACT_PREFS_KEY"
    val setAsNotificationCountKey = "RNGT_SET_AS_NOTIF_PREFS_KEY"
    val setAsAlarmCountKey = "RNGT_SET_AS_ALARM_PREFS_KEY"
    val setAsSaveCountKey = "RNGT_SET_AS_SAVE_PREFS_KEY"
    val totalSetAsCountKey = "RNGT_SET_AS_ANYTHING_PREFS_KEY"
    private val setAsInterImpCountKey = "RNGT_SET_AS_INTER_IMP_COUNT_PREFS_KEY"
    private val setAsNativeImpCountKey = "RNGT_SET_AS_NATIVE_IMP_COUNT_PREFS_KEY"
    private val setAsNativeClickCountKey = "RNGT_SET_AS_NATIVE_CLICK_COUNT_PREFS_KEY"
    private val startInterImpCountKey = "RNGT_START_INTER_IMP_COUNT_PREFS_KEY"
    val startNativeImpCountKey = "RNGT_START_NATIVE_IMP_COUNT_PREFS_KEY"
    val startNativeClickCountKey = "RNGT_START_NATIVE_CLICK_COUNT_PREFS_KEY"
    private val wllpSetAsInterImpCountKey = "WLLP_SET_AS_INTER_IMP_COUNT_PREFS_KEY_SET_AS_WLLP"

    val watchedRewardAdsKey = "NUMBER_OF_WATCHED_REWARDED_ADS"
    val lastActiveModuleKey = "LAST_ACTIVE_MODULE"

    val singleRingtonesCatIdKey = "SINGLE_RINGTONES_CAT_ID"

    val singleWallpapersCatIdKey = "SINGLE_WALLPAPERS_CAT_ID"

    /**
     * A missing key reads as 0, so the first call stores 1. apply() updates the in-memory value at
     * once and writes to disk later, so an immediate read sees the new count. minSessionSeconds is
     * not checked here, so the caller decides whether a session counts.
     */
    fun incrementSessionCount() {
        val currentSessionsCount =
            sharedPrefsManager.sharedPreferences.getInt(validSessionsCountKey, 0)
        sharedPrefsManager.sharedPreferences.edit()
            .putInt(validSessionsCountKey, currentSessionsCount + 1).apply()
    }

}
