package app.ads.config

import android.content.Context
import androidx.lifecycle.f0_2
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
import id.b_2
import ph.a_2

/**
 * Reads ad and category settings from remote values on first request, falls back to each
 * parameter's default JSON, and keeps the first result per getter for the life of the instance.
 */
class AdsConfigRepository(context: Context) {
    init {
        a_2.c(AdsConfigRepository::class.java.name)
        a_2.d()
    }

    private val adsKeys = RemoteConfigSource(context)
    private var adsOnCategoryUnlock: AdsOnCategoryUnlockConfiguration? = null
    private var adsOnStart: AdsOnStartConfiguration? = null
    private var adsOnSetAs: AdsOnSetAsConfiguration? = null
    private var adsOnResume: AdsOnResumeConfiguration? = null
    private var adsList: AdsListConfiguration? = null
    private var adsListAlt: AdsListConfiguration? = null
    private var adsListExtra: AdsListConfiguration? = null
    private var adsListThird: AdsListConfiguration? = null
    private var premiumCats: PremiumCats? = null
    private var featuredCats: FeaturedCats? = null
    private var cachedFlagA: Boolean? = null
    private var cachedFlagB: Boolean? = null
    private var cachedFlagC: Boolean? = null
    private var cachedIntE: Int? = null
    private var cachedIntG: Int? = null
    private var cachedIntI: Int? = null
    private var cachedIntK: Int? = null
    private var adsOnBottomScreen: AdsOnBottomScreenConfiguration? = null
    private var remoteConfig: b_2? = null
    private var promoNotifPeriods: PromoNotifPeriodsConfiguration? = null
    private var cachedType: InAppType? = null
    val updateLock = f0_2(1)

    /**
     * Memoized: after the first call the stored value is returned without reading the backend
     * again, and no method here clears it. Check and store are not synchronized, so concurrent
     * first calls may each parse, and the last assignment is kept.
     */
    fun getAdsList(): AdsListConfiguration {
        adsList?.let { sameConfig -> return sameConfig }
        var newConfig = loadAdsList(adsKeys.adsList)
        adsList = newConfig
        return newConfig
    }

    fun getAdsOnBottomScreen(): AdsOnBottomScreenConfiguration {
        adsOnBottomScreen?.let { sameConfig -> return sameConfig }
        val remoteConfig = b_2.b()
        val backendValue =
            remoteConfig.h.c(adsKeys.adsOnBottomScreen.parametarKey)
        var parsed: AdsOnBottomScreenConfiguration? = null
        // Gson returns null for a null or empty string, so parsed.adIDS then throws inside the try
        // and lands in the same fallback as malformed JSON.
        try {
            parsed = Gson().fromJson(backendValue, AdsOnBottomScreenConfiguration::class.java)
            // Both ids are required; throwing here sends a partial remote config to the default
            // instead of returning it.
            if (parsed.adIDS.banner == null || parsed.adIDS.native == null) {
                throw Exception("Ad ids must not be null")
            }
        } catch (e: Exception) {
            e.toString()
            a_2.b()
            parsed = null
        }
        // The default is parsed outside the try, so it must be valid, non-empty JSON; otherwise
        // this throws or the !! below fails.
        if (parsed == null) {
            parsed = Gson().fromJson(
                adsKeys.adsOnBottomScreen.defaultValue.toString(),
                AdsOnBottomScreenConfiguration::class.java,
            )
        }
        adsOnBottomScreen = parsed!!
        return parsed
    }

    fun getAdsOnCategoryUnlock(): AdsOnCategoryUnlockConfiguration {
        adsOnCategoryUnlock?.let { sameConfig -> return sameConfig }
        val remoteConfig = b_2.b()
        val backendValue =
            remoteConfig.h.c(adsKeys.adsOnCategoryUnlock.parametarKey)
        var parsed: AdsOnCategoryUnlockConfiguration? = null
        try {
            parsed = Gson().fromJson(backendValue, AdsOnCategoryUnlockConfiguration::class.java)
            // Only rewarded_ringtones is checked before the remote value is accepted.
            if (parsed.adIDS.rewarded_ringtones == null) {
                throw Exception("Ad ids must not be null")
            }
        } catch (e: Exception) {
            e.toString()
            a_2.b()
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

    fun getAdsOnResume(): AdsOnResumeConfiguration {
        adsOnResume?.let { sameConfig -> return sameConfig }
        val remoteConfig = b_2.b()
        val backendValue =
            remoteConfig.h.c(adsKeys.adsOnResume.parametarKey)
        var parsed: AdsOnResumeConfiguration? = null
        try {
            parsed = Gson().fromJson(backendValue, AdsOnResumeConfiguration::class.java)
            // appOpen is the only id checked before the remote value is accepted.
            if (parsed.adIDS.appOpen == null) {
                throw Exception("Ad ids must not be null")
            }
        } catch (e: Exception) {
            e.toString()
            a_2.b()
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

    fun getAdsOnSetAs(): AdsOnSetAsConfiguration {
        adsOnSetAs?.let { sameConfig -> return sameConfig }
        val remoteConfig = b_2.b()
        val backendValue =
            remoteConfig.h.c(adsKeys.adsOnSetAs.parametarKey)
        var parsed: AdsOnSetAsConfiguration? = null
        try {
            parsed = Gson().fromJson(backendValue, AdsOnSetAsConfiguration::class.java)
            if (parsed.adIDS.interstitial == null || parsed.adIDS.native == null) {
                throw Exception("Ad ids must not be null")
            }
        } catch (e: Exception) {
            e.toString()
            a_2.b()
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

    fun getAdsOnStart(): AdsOnStartConfiguration {
        adsOnStart?.let { sameConfig -> return sameConfig }
        val remoteConfig = b_2.b()
        val backendValue =
            remoteConfig.h.c(adsKeys.adsOnStart.parametarKey)
        var parsed: AdsOnStartConfiguration? = null
        try {
            parsed = Gson().fromJson(backendValue, AdsOnStartConfiguration::class.java)
            if (parsed.adIDS.interstitial == null || parsed.adIDS.native == null) {
                throw Exception("Ad ids must not be null")
            }
        } catch (e: Exception) {
            e.toString()
            a_2.b()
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

    fun getAdsListAlt(): AdsListConfiguration {
        adsListAlt?.let { sameConfig -> return sameConfig }
        var newConfig = loadAdsList(adsKeys.adsListAlt)
        adsListAlt = newConfig
        return newConfig
    }

    fun getAdsListExtra(): AdsListConfiguration {
        adsListExtra?.let { sameConfig -> return sameConfig }
        var newConfig = loadAdsList(adsKeys.adsListExtra)
        adsListExtra = newConfig
        return newConfig
    }

    fun getFeaturedCats(): FeaturedCats {
        featuredCats?.let { sameConfig -> return sameConfig }
        val remoteConfig = b_2.b()
        val backendValue =
            remoteConfig.h.c(adsKeys.featuredCats.parametarKey)
        // Elements are String?, so JSON nulls inside the array are kept and an empty array is
        // accepted as is. Only a null or unparseable whole value triggers the default.
        val listType = object : TypeToken<List<String?>?>() {}.type
        var parsedList: List<String?>? =
            try {
                Gson().fromJson(backendValue, listType)
            } catch (e: Exception) {
                e.toString()
                a_2.b()
                null
            }
        if (parsedList == null) {
            parsedList = Gson().fromJson(adsKeys.featuredCats.defaultValue.toString(), listType)
        }
        // The !! throws if the default also yields null, for example when the default string is
        // empty.
        val parsed = FeaturedCats(parsedList!!)
        featuredCats = parsed
        return parsed
    }

    fun getCachedIntG(): Int {
        cachedIntG?.let { sameConfig -> return sameConfig }
        val remoteConfig = b_2.b()
        // Unlike the JSON getters there is no fallback here: any exception reaches the caller and
        // nothing is cached, so the next call tries again.
        val newConfig = remoteConfig.c(adsKeys.intG.parametarKey).toInt()
        cachedIntG = newConfig
        return newConfig
    }

    fun getCachedIntE(): Int {
        cachedIntE?.let { sameConfig -> return sameConfig }
        a_2.d()

        val remoteConfig = b_2.b()
        cachedIntE = remoteConfig.c(adsKeys.intE.parametarKey).toInt()

        a_2.d()
        // cachedIntE was assigned a non-null Int just above, so the !! does not throw here.
        return cachedIntE!!
    }

    fun getCachedType(): InAppType {
        cachedType?.let { sameType -> return sameType }
        val remoteConfig = b_2.b()
        // Only the enum lookup below is guarded; an exception while reading or converting the code
        // is not caught.
        val enumCode = remoteConfig.c(adsKeys.inAppType.parametarKey).toInt()
        var newType = try {
            InAppType.values().firstOrNull { it.code == enumCode }
        } catch (e: Exception) {
            null
        }
        // Stored even when null, then replaced below, so the cache holds a non-null value whenever
        // this method returns.
        cachedType = newType
        if (newType == null) {
            val fromDefaultsCode: Int = adsKeys.inAppType.defaultValue.toString().toInt()
            // first throws NoSuchElementException if the default code matches no InAppType; a
            // remote code with no matching entry always ends up here.
            newType = InAppType.values().first { it.code == fromDefaultsCode }
            cachedType = newType
        }
        return cachedType!!
    }

    fun getPremiumCats(): PremiumCats {
        premiumCats?.let { sameConfig -> return sameConfig }
        val remoteConfig = b_2.b()
        val backendValue =
            remoteConfig.h.c(adsKeys.premiumCats.parametarKey)
        val listType = object : TypeToken<List<String?>?>() {}.type
        var parsedList: List<String?>? =
            try {
                Gson().fromJson(backendValue, listType)
            } catch (e: Exception) {
                e.toString()
                a_2.b()
                null
            }
        if (parsedList == null) {
            parsedList = Gson().fromJson(adsKeys.premiumCats.defaultValue.toString(), listType)
        }
        val parsed = PremiumCats(parsedList!!)
        premiumCats = parsed
        return parsed
    }

    fun getCachedIntI(): Int {
        cachedIntI?.let { sameConfig -> return sameConfig }
        val remoteConfig = b_2.b()
        val newConfig = remoteConfig.c(adsKeys.intI.parametarKey).toInt()
        cachedIntI = newConfig
        return newConfig
    }

    companion object {
        @JvmStatic
        fun loadAdsList(parameter: ConfigParameter): AdsListConfiguration {
            val remoteConfig = b_2.b()
            val backendValue = remoteConfig.h.c(parameter.parametarKey)
            var adsListConfiguration: AdsListConfiguration? = null
            try {
                adsListConfiguration =
                    Gson().fromJson(backendValue, AdsListConfiguration::class.java)
                // One entry with a null adID rejects the whole remote list. An empty adIDS passes,
                // and an absent one throws on iteration and is caught below.
                for (pixelBrowser in adsListConfiguration.adIDS) {
                    if (pixelBrowser.adID == null) {
                        throw Exception("Ad ids must not be null")
                    }
                }
            } catch (e: Exception) {
                e.toString()
                a_2.b()
                adsListConfiguration = null
            }
            // Invalid or missing remote value: fall back to the parameter's default JSON
            if (adsListConfiguration == null) {
                val defaultValue = parameter.defaultValue.toString()
                adsListConfiguration =
                    Gson().fromJson(defaultValue, AdsListConfiguration::class.java)
            }
            return adsListConfiguration!!
        }
    }
}
