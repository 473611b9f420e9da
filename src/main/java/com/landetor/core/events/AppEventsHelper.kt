/*
 * Sends named events with string parameters to Firebase, Flurry and AppsFlyer, and each call picks
 * which of these services get it. It also writes debug lines through Logger and holds shared
 * state: the active section, the free ringtone ids, and the last active module saved in shared
 * preferences.
 */
package com.landetor.core.events

import android.content.Context
import android.os.Bundle
import com.appsflyer.AppsFlyerLib
import com.flurry.android.FlurryAgent
import com.google.firebase.analytics.FirebaseAnalytics
import com.landetor.core.utils.LastActiveModule
import com.landetor.core.utils.Logger
import prefs.SharedPrefsManager

/** Sends the app's analytics events to the chosen services (ProviderFactory id 0). */
class AppEventsHelper(private val sharedPrefsManager: SharedPrefsManager, private val context: Context) {

    enum class AnalyticsType { Firebase, Flurry, AppsFlyer }

    enum class CurrentlyActiveSection { RINGTONES_SECTION, WALLPAPERS_SECTION }

    var currentlyActiveSection: CurrentlyActiveSection? = null

    /** Ids of the ringtones the catalogue marks as free (external); NetworkService fills it. */
    var freeRingtones = ArrayList<String>()

    fun logEvent(
        types: Collection<AnalyticsType>, isMostValuableEvent: Boolean, eventName: String, vararg params: AnalyticsParam
    ) {
        // A later param with a repeated key overwrites an earlier one, so (cat_id, a) followed by
        // (cat_id, b) sends cat_id=b.
        val values = params.associate { it.key to it.value }
        // An empty types collection sends nothing, and a type listed twice sends the event twice.
        for (type in types) when (type) {
            AnalyticsType.Firebase -> FirebaseAnalytics.getInstance(context)
                .logEvent(eventName, Bundle().apply { values.forEach { (k, v) -> putString(k, v) } })
            AnalyticsType.Flurry -> FlurryAgent.logEvent(eventName, values)
            AnalyticsType.AppsFlyer -> AppsFlyerLib.getInstance().logEvent(context, eventName, values)
        }
    }

    fun sendEvent(types: Collection<AnalyticsType>, isRev: Boolean, actionName: String) =
        logEvent(types, isRev, actionName)

    fun logMessage(message: String) {
        Logger.tag(AppEventsHelper::class.java.simpleName).debug(message)
    }

    fun updateLastActiveModule(module: LastActiveModule) {
        // Stores the enum name, so renaming a LastActiveModule constant leaves the saved value
        // unmatched.
        sharedPrefsManager.sharedPreferences.edit().putString("LAST_ACTIVE_MODULE", module.name).apply()
    }

    /**
     * Sent to Firebase only, with the rngt_ prefix here and wllp_ for wallpapers below.
     */
    fun logCategoryOpened(categoryId: String) =
        logEvent(listOf(AnalyticsType.Firebase), false, "rngt_category_opened", AnalyticsParam("cat_id", categoryId))

    fun wallpaperCategoryOpened(categoryId: String) =
        logEvent(listOf(AnalyticsType.Firebase), false, "wllp_category_opened", AnalyticsParam("cat_id", categoryId))
}
