/*
 * Serves ad and catalogue settings from Firebase Remote Config. Each setting is read lazily on
 * first request and then kept in a nullable field for the life of the instance. Each JSON getter
 * reads the string for its parameter key and parses it with Gson. It then checks that the required
 * ad ids are present, and on any exception or missing id it parses the parameter's default JSON
 * instead. Integer settings are read with getLong and truncated to Int, and the in-app type is
 * matched to an enum by code. Nothing here clears the caches, so a value fetched after the first
 * read is only seen once its field is set back to null.
 */
package app.ads.config

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.landetor.core.firebase.json.dataclasses.AdsListConfiguration
import com.landetor.core.firebase.json.dataclasses.AdsOnBottomScreenConfiguration
import com.landetor.core.firebase.json.dataclasses.AdsOnCategoryUnlockConfiguration
import com.landetor.core.firebase.json.dataclasses.AdsOnResumeConfiguration
import com.landetor.core.firebase.json.dataclasses.AdsOnSetAsConfiguration
import com.landetor.core.firebase.json.dataclasses.AdsOnStartConfiguration
import com.landetor.core.firebase.json.dataclasses.FeaturedCats
import com.landetor.core.firebase.json.dataclasses.PremiumCats
import com.landetor.core.firebase.json.dataclasses.PromoNotifPeriodsConfiguration
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.landetor.core.utils.Logger

class AdsConfigRepository(context: Context) {
    /**
     * Tags the shared Logger with this class name at construction; init blocks and property
     * initializers run in textual order, so this runs before adsKeys is created.
     */
    init {
        Logger.tag(AdsConfigRepository::class.java.name)
        Logger.debug()
    }

    /**
     * Supplies each parameter's key and defaultValue; every getter reads both, so the defaults
     * must be valid JSON or numbers for the fallbacks to succeed.
     */
    val adsKeys = RemoteConfigSource(context)
    /**
     * Cache fields: null means not loaded yet; the matching getter fills it on first call, and
     * after that the stored object is returned as is.
     */
    internal var adsOnCategoryUnlock: AdsOnCategoryUnlockConfiguration? = null
    internal var adsOnStart: AdsOnStartConfiguration? = null
    internal var adsOnSetAs: AdsOnSetAsConfiguration? = null
    internal var adsOnResume: AdsOnResumeConfiguration? = null
    internal var adsList: AdsListConfiguration? = null
    internal var adsListAlt: AdsListConfiguration? = null
    internal var adsListExtra: AdsListConfiguration? = null
    var adsListThird: AdsListConfiguration? = null
    var premiumCatsCache: PremiumCats? = null
    var featuredCatsCache: FeaturedCats? = null
    var consentFlag: Boolean? = null
    var cachedFlagB: Boolean? = null
    var cachedFlagC: Boolean? = null
    var cachedPromoNotifVariant: Int? = null
    var cachedPremiumScreenVariant: Int? = null
    var cachedLtvUserNotificationTime: Int? = null
    var cachedIntK: Int? = null
    var adsOnBottomScreenCache: AdsOnBottomScreenConfiguration? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException; the getters
     * in this class shadow it with a local FirebaseRemoteConfig.getInstance() instead.
     */
    lateinit var remoteConfig: FirebaseRemoteConfig
    var promoNotifPeriods: PromoNotifPeriodsConfiguration? = null
    var cachedTypeCache: InAppType? = null
    val updateLock = MutableLiveData(1)
    /** Told whether the Remote Config fetch at the start succeeded (ConfigCompleteListener). */
    val configLoaded = MutableLiveData<Boolean>()

    /**
     * Returns the cached list config, or loads it once through loadAdsList with the adsList
     * parameter, which already handles the fallback to defaults.
     */
    fun getAdsList(): AdsListConfiguration {
        adsList?.let { sameConfig -> return sameConfig }
        var newConfig = loadAdsList(adsKeys.adsList)
        adsList = newConfig
        return newConfig
    }

    /**
     * The getter runs on every access, but the parse and validation happen only while
     * adsOnBottomScreenCache is still null.
     */
    val adsOnBottomScreen: AdsOnBottomScreenConfiguration get() {
        adsOnBottomScreenCache?.let { sameConfig -> return sameConfig }
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val backendValue =
            remoteConfig.getString(adsKeys.adsOnBottomScreen.key)
        var parsed: AdsOnBottomScreenConfiguration? = null
        try {
            parsed = Gson().fromJson(backendValue, AdsOnBottomScreenConfiguration::class.java)
            // Gson leaves absent fields null, so a missing banner or native is caught here. A null
            // fromJson result or a missing adIDS makes this dereference throw, which the catch
            // handles the same way.
            if (parsed.adIDS.banner == null || parsed.adIDS.native == null) {
                throw Exception("Ad ids must not be null")
            }
        } catch (e: Exception) {
            e.toString()
            // Any failure, whether a parse error or a missing id, is logged and discarded so that
            // the default below is used instead.
            Logger.error()
            parsed = null
        }
        // The default JSON is parsed outside the try, so a malformed default throws out of this
        // getter and nothing is cached.
        if (parsed == null) {
            parsed = Gson().fromJson(
                adsKeys.adsOnBottomScreen.defaultValue.toString(),
                AdsOnBottomScreenConfiguration::class.java,
            )
        }
        // !! throws NullPointerException if the default parses to null; otherwise the result is
        // cached before returning.
        adsOnBottomScreenCache = parsed!!
        return parsed
    }

    /**
     * Same read, validate, fall back and cache sequence as adsOnBottomScreen; here only
     * rewarded_ringtones is required.
     */
    fun getAdsOnCategoryUnlock(): AdsOnCategoryUnlockConfiguration {
        adsOnCategoryUnlock?.let { sameConfig -> return sameConfig }
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val backendValue =
            remoteConfig.getString(adsKeys.adsOnCategoryUnlock.key)
        var parsed: AdsOnCategoryUnlockConfiguration? = null
        try {
            parsed = Gson().fromJson(backendValue, AdsOnCategoryUnlockConfiguration::class.java)
            if (parsed.adIDS.rewarded_ringtones == null) {
                throw Exception("Ad ids must not be null")
            }
        } catch (e: Exception) {
            e.toString()
            Logger.error()
            parsed = null
        }
        if (parsed == null) {
            parsed = Gson().fromJson(
                adsKeys.adsOnCategoryUnlock.defaultValue.toString(),
                AdsOnCategoryUnlockConfiguration::class.java,
            )
        }
        adsOnCategoryUnlock = parsed!!
        return parsed
    }

    /**
     * Same sequence, requiring only appOpen.
     */
    fun getAdsOnResume(): AdsOnResumeConfiguration {
        adsOnResume?.let { sameConfig -> return sameConfig }
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val backendValue =
            remoteConfig.getString(adsKeys.adsOnResume.key)
        var parsed: AdsOnResumeConfiguration? = null
        try {
            parsed = Gson().fromJson(backendValue, AdsOnResumeConfiguration::class.java)
            if (parsed.adIDS.appOpen == null) {
                throw Exception("Ad ids must not be null")
            }
        } catch (e: Exception) {
            e.toString()
            Logger.error()
            parsed = null
        }
        if (parsed == null) {
            parsed = Gson().fromJson(
                adsKeys.adsOnResume.defaultValue.toString(),
                AdsOnResumeConfiguration::class.java,
            )
        }
        adsOnResume = parsed!!
        return parsed
    }

    /**
     * Requires both interstitial and native. If either is absent, the whole remote object is
     * dropped rather than merged with the default.
     */
    fun getAdsOnSetAs(): AdsOnSetAsConfiguration {
        adsOnSetAs?.let { sameConfig -> return sameConfig }
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val backendValue =
            remoteConfig.getString(adsKeys.adsOnSetAs.key)
        var parsed: AdsOnSetAsConfiguration? = null
        try {
            parsed = Gson().fromJson(backendValue, AdsOnSetAsConfiguration::class.java)
            if (parsed.adIDS.interstitial == null || parsed.adIDS.native == null) {
                throw Exception("Ad ids must not be null")
            }
        } catch (e: Exception) {
            e.toString()
            Logger.error()
            parsed = null
        }
        if (parsed == null) {
            parsed = Gson().fromJson(
                adsKeys.adsOnSetAs.defaultValue.toString(),
                AdsOnSetAsConfiguration::class.java,
            )
        }
        adsOnSetAs = parsed!!
        return parsed
    }

    /**
     * Same checks as getAdsOnSetAs, but on the adsOnStart key with its own cache.
     */
    fun getAdsOnStart(): AdsOnStartConfiguration {
        adsOnStart?.let { sameConfig -> return sameConfig }
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val backendValue =
            remoteConfig.getString(adsKeys.adsOnStart.key)
        var parsed: AdsOnStartConfiguration? = null
        try {
            parsed = Gson().fromJson(backendValue, AdsOnStartConfiguration::class.java)
            if (parsed.adIDS.interstitial == null || parsed.adIDS.native == null) {
                throw Exception("Ad ids must not be null")
            }
        } catch (e: Exception) {
            e.toString()
            Logger.error()
            parsed = null
        }
        if (parsed == null) {
            parsed = Gson().fromJson(
                adsKeys.adsOnStart.defaultValue.toString(),
                AdsOnStartConfiguration::class.java,
            )
        }
        adsOnStart = parsed!!
        return parsed
    }

    /**
     * Shares loadAdsList with getAdsList but uses the adsListAlt parameter and its own field, so
     * the two lists never share a cached object.
     */
    fun getAdsListAlt(): AdsListConfiguration {
        adsListAlt?.let { sameConfig -> return sameConfig }
        var newConfig = loadAdsList(adsKeys.adsListAlt)
        adsListAlt = newConfig
        return newConfig
    }

    /**
     * Same as getAdsListAlt for the adsListExtra parameter and cache.
     */
    fun getAdsListExtra(): AdsListConfiguration {
        adsListExtra?.let { sameConfig -> return sameConfig }
        var newConfig = loadAdsList(adsKeys.adsListExtra)
        adsListExtra = newConfig
        return newConfig
    }

    /**
     * Parses a JSON array of strings that may contain nulls and wraps it in FeaturedCats. Elements
     * are not checked, so only a parse failure or a null result triggers the default.
     */
    val featuredCats: FeaturedCats get() {
        featuredCatsCache?.let { sameConfig -> return sameConfig }
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val backendValue =
            remoteConfig.getString(adsKeys.featuredCats.key)
        // TypeToken keeps the generic List<String?> type that erasure would lose, so Gson builds a
        // list of strings rather than raw objects.
        val listType = object : TypeToken<List<String?>?>() {}.type
        var parsedList: List<String?>? =
            try {
                Gson().fromJson(backendValue, listType)
            } catch (e: Exception) {
                e.toString()
                Logger.error()
                null
            }
        // Example: a remote value of ["a",null] is kept with its null element, while a JSON object
        // such as {} throws, is logged, and the default array is used.
        if (parsedList == null) {
            parsedList = Gson().fromJson(adsKeys.featuredCats.defaultValue.toString(), listType)
        }
        val parsed = FeaturedCats(parsedList!!)
        featuredCatsCache = parsed
        return parsed
    }

    /**
     * Firebase returns 0 when the key has neither a fetched nor an in-app default value. toInt
     * keeps only the low 32 bits, so 4294967297 becomes 1.
     */
    fun premiumScreenVariant(): Int {
        cachedPremiumScreenVariant?.let { sameConfig -> return sameConfig }
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val newConfig = remoteConfig.getLong(adsKeys.premiumScreenVariant.key).toInt()
        cachedPremiumScreenVariant = newConfig
        return newConfig
    }

    /**
     * Logs before and after the read; like the other getters, it never re-reads once a value is
     * cached.
     */
    val promoNotifVariant: Int get() {
        cachedPromoNotifVariant?.let { sameConfig -> return sameConfig }
        Logger.debug()

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        cachedPromoNotifVariant = remoteConfig.getLong(adsKeys.promoNotifVariant.key).toInt()

        Logger.debug()
        // cachedPromoNotifVariant was assigned a non-null Int just above, so the !! does not throw here.
        return cachedPromoNotifVariant!!
    }

    /**
     * Delegates to the cachedType property, so both names share the cachedTypeCache field.
     */
    fun getInAppType(): InAppType = cachedType

    /**
     * Matches the remote integer against each InAppType code. With no match, for example a remote
     * 0 when no constant has code 0, the parameter's default code is parsed and matched instead.
     */
    val cachedType: InAppType get() {
        cachedTypeCache?.let { sameType -> return sameType }
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val enumCode = remoteConfig.getLong(adsKeys.inAppType.key).toInt()
        var newType = try {
            InAppType.values().firstOrNull { it.code == enumCode }
        } catch (e: Exception) {
            null
        }
        // Stores the possibly null match first; on the fallback path it is overwritten before
        // returning, so a call that completes never leaves null in the cache.
        cachedTypeCache = newType
        if (newType == null) {
            // toInt throws NumberFormatException if the default is not an integer string, and
            // first throws NoSuchElementException if no constant has that code; either exception
            // escapes the getter.
            val fromDefaultsCode: Int = adsKeys.inAppType.defaultValue.toString().toInt()
            newType = InAppType.values().first { it.code == fromDefaultsCode }
            cachedTypeCache = newType
        }
        return cachedTypeCache!!
    }

    /**
     * Same array parsing and fallback as featuredCats, cached in premiumCatsCache and wrapped in
     * PremiumCats.
     */
    val premiumCats: PremiumCats get() {
        premiumCatsCache?.let { sameConfig -> return sameConfig }
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val backendValue =
            remoteConfig.getString(adsKeys.premiumCats.key)
        val listType = object : TypeToken<List<String?>?>() {}.type
        var parsedList: List<String?>? =
            try {
                Gson().fromJson(backendValue, listType)
            } catch (e: Exception) {
                e.toString()
                Logger.error()
                null
            }
        if (parsedList == null) {
            parsedList = Gson().fromJson(adsKeys.premiumCats.defaultValue.toString(), listType)
        }
        val parsed = PremiumCats(parsedList!!)
        premiumCatsCache = parsed
        return parsed
    }

    /**
     * Read once with getLong and truncated to Int like premiumScreenVariant, then kept in
     * cachedLtvUserNotificationTime.
     */
    fun getLtvUserNotificationTime(): Int {
        cachedLtvUserNotificationTime?.let { sameConfig -> return sameConfig }
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val newConfig = remoteConfig.getLong(adsKeys.ltvUserNotificationTime.key).toInt()
        cachedLtvUserNotificationTime = newConfig
        return newConfig
    }

    companion object {
        @JvmStatic
        fun loadAdsList(parameter: ConfigParameter): AdsListConfiguration {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val backendValue = remoteConfig.getString(parameter.key)
            var adsListConfiguration: AdsListConfiguration? = null
            try {
                adsListConfiguration =
                    Gson().fromJson(backendValue, AdsListConfiguration::class.java)
                // Every entry must carry an adID, and one null rejects the whole remote list. An
                // empty adIDS passes because the loop body never runs, while a missing adIDS
                // throws on iteration and is caught.
                for (listAd in adsListConfiguration.adIDS) {
                    if (listAd.adID == null) {
                        throw Exception("Ad ids must not be null")
                    }
                }
            } catch (e: Exception) {
                e.toString()
                Logger.error()
                adsListConfiguration = null
            }
            // Invalid or missing remote value: fall back to the parameter's default JSON
            if (adsListConfiguration == null) {
                val defaultValue = parameter.defaultValue.toString()
                adsListConfiguration =
                    Gson().fromJson(defaultValue, AdsListConfiguration::class.java)
            }
            // !! throws NullPointerException if the default JSON parses to null, for example when
            // it is the JSON literal null.
            return adsListConfiguration!!
        }
    }
}
