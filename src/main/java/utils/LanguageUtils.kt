package utils

import android.content.Context
import app.storage2.AppUtils
import app.storage2.DirectorySizeVisitor
import com.google.firebase.analytics.FirebaseAnalytics
import com.landetor.core.usersettings.UserSettings
import com.landetor.core.usersettings.UserSettings.SystemThemeType
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicLong

/** Static helpers over the app's preferences file (named after the package). */
object LanguageUtils {

    private fun prefs(context: Context) = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    /** The device's language. */
    fun getDefaultLanguage(context: Context): String = context.resources.configuration.locales[0].language

    /** The language the user chose, else the device's. */
    fun getLanguageCode(context: Context): String =
        prefs(context).getString("CHOSEN_LANGUAGE_KEY", null) ?: getDefaultLanguage(context)

    /** The premium flag that billing keeps in the preferences. */
    fun isPremium(context: Context): Boolean = prefs(context).getBoolean(AppUtils.premiumKey, false)

    fun logEvent(context: Context, eventName: String) = FirebaseAnalytics.getInstance(context).logEvent(eventName, null)

    /** How many times the app was started; 1 on the first start. */
    fun getLaunchCount(context: Context): Long = prefs(context).getLong("APP_ENTRY_NUM_PREFS_KEY", 0)

    /** 1 when the start interstitial's clicks count in the LTV events (a stored flag; 0 when unset). */
    fun getIsInterstitialInLTV(context: Context): Long = prefs(context).getLong("IS_INTERSTITIAL_IN_LTV_PREFS_KEY", 0)

    fun getSessionCount(context: Context): Long = prefs(context).getInt(AppUtils.validSessionsCountKey, 0).toLong()

    fun getSystemThemeType(systemTheme: Int): SystemThemeType = SystemThemeType.values()[systemTheme]

    fun getSystemThemeType(context: Context): SystemThemeType =
        getSystemThemeType(prefs(context).getInt(UserSettings.systemThemeKey, SystemThemeType.SystemDefault.ordinal))

    fun getCurrentTimestamp(): Long = System.currentTimeMillis()

    fun getDirectorySize(path: Path): Long =
        AtomicLong().also { Files.walkFileTree(path, DirectorySizeVisitor(it)) }.get()

    fun dimenToPx(dimen: Int, context: Context): Int = context.resources.getDimensionPixelSize(dimen)
}
