/*
 * Builds each remote parameter as a key with a default: JSON text for the ad and category
 * settings, and numbers or a flag for the rest. On construction, it registers all sixteen with
 * Firebase Remote Config as one defaults map, which serves any key the fetched config lacks.
 */
package app.ads.config

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The Remote Config keys the app reads, each with the app's default, which it registers as the
 * Remote Config defaults. Ad unit ids are Google's published sample units.
 */
class RemoteConfigSource(context: Context) {
    /**
     * These must stay above the parameters, because Kotlin runs property initializers in order. An
     * id declared below them would still be null when the JSON templates interpolate it, and the
     * JSON would hold the text null.
     */
    private val banner = "ca-app-pub-3940256099942544/6300978111"
    private val interstitial = "ca-app-pub-3940256099942544/1033173712"
    private val rewarded = "ca-app-pub-3940256099942544/5224354917"
    private val native = "ca-app-pub-3940256099942544/2247696110"
    private val appOpen = "ca-app-pub-3940256099942544/3419835294"

    /**
     * Each entry pairs the native unit with a position. The alt and extra lists differ only in
     * their positions: 4 and 14, or 2 and 6.
     */
    val adsList = ConfigParameter("ads_list", """{"isEnabled":true,"adIDS":[{"adID":"$native","position":3},{"adID":"$native","position":12}]}""")
    val adsListAlt = ConfigParameter("ads_list_alt", """{"isEnabled":true,"adIDS":[{"adID":"$native","position":4},{"adID":"$native","position":14}]}""")
    val adsListExtra = ConfigParameter("ads_list_extra", """{"isEnabled":true,"adIDS":[{"adID":"$native","position":2},{"adID":"$native","position":6}]}""")
    val adsOnBottomScreen = ConfigParameter("ads_on_bottom_screen", """{"isEnabled":true,"nativeFirst":false,"adIDS":{"banner":"$banner","native":"$native"}}""")
    val adsOnCategoryUnlock = ConfigParameter("ads_on_category_unlock", """{"isEnabled":true,"frequency":1,"capping":3,"adIDS":{"rewarded_ringtones":"$rewarded"}}""")
    /**
     * OnResumeCapListener returns this capping, 2 by default, as the on-resume maximum.
     */
    val adsOnResume = ConfigParameter("ads_on_resume", """{"isEnabled":true,"capping":2,"adIDS":{"appOpen":"$appOpen"}}""")
    val adsOnSetAs = ConfigParameter("ads_on_set_as", """{"isEnabled":true,"nativeFirst":false,"capping":3,"adIDS":{"interstitial":"$interstitial","native":"$native"}}""")
    val adsOnStart = ConfigParameter("ads_on_start", """{"isEnabled":true,"nativeFirst":true,"adIDS":{"interstitial":"$interstitial","native":"$native"}}""")
    val featuredCats = ConfigParameter("featured_cats", "[]")
    val premiumCats = ConfigParameter("premium_cats", "[]")
    val promoNotifVariant = ConfigParameter("promo_notif_variant", 1)
    val premiumScreenVariant = ConfigParameter("premium_screen_variant", 1)
    val ltvUserNotificationTime = ConfigParameter("ltv_user_notification_time", 90)
    /**
     * Stored as the enum's code, so the default is the number 1.
     */
    val inAppType = ConfigParameter("in_app_type", InAppType.INAPP.code)
    val promoPeriodsParameter = ConfigParameter("promo_notif_periods", """[{"start_time":24,"end_time":48},{"start_time":96,"end_time":120}]""")
    val consentOption = ConfigParameter("consent_option", true)

    /**
     * Runs after every parameter above is initialized. A parameter declared below this block would
     * still be null in the list.
     */
    init {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(
            listOf(adsList, adsListAlt, adsListExtra, adsOnBottomScreen, adsOnCategoryUnlock, adsOnResume, adsOnSetAs,
                adsOnStart, featuredCats, premiumCats, promoNotifVariant, premiumScreenVariant, ltvUserNotificationTime, inAppType, promoPeriodsParameter, consentOption)
                .associate { it.key to it.defaultValue })
    }
}
