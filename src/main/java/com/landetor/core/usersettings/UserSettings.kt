package com.landetor.core.usersettings

import android.content.Context
import androidx.lifecycle.MutableLiveData
import h4.LiveEvent
import prefs.SharedPrefsManager
import utils.LanguageUtils

/** The user's settings: the theme choice, and the app-wide settings events (ProviderFactory id 33). */
class UserSettings(val preferences: SharedPrefsManager, private val context: Context) {

    /** In the order of the theme dialog's radio buttons. */
    enum class SystemThemeType { Light, Dark, SystemDefault }

    companion object {
        const val systemThemeKey = "SYSTEM_THEME_TYPE_PREFS_KEY"

        /**
         * true when the user chose another language than before. An event: an observer gets only what is
         * set after it started observing, so the activity recreated for the change does not get it again.
         */
        val languageChanged = LiveEvent<Boolean>()

        val cacheClearedEvent = MutableLiveData<Boolean>()
    }

    /** The stored theme choice, an index into SystemThemeType. */
    val systemTheme: Int
        get() = preferences.sharedPreferences.getInt(systemThemeKey, SystemThemeType.SystemDefault.ordinal)

    val themeSelection = MutableLiveData(LanguageUtils.getSystemThemeType(systemTheme))

    fun setSystemThemeType(type: SystemThemeType) {
        preferences.sharedPreferences.edit().putInt(systemThemeKey, type.ordinal).apply()
        themeSelection.value = type
    }
}
