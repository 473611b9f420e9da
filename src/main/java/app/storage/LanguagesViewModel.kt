/*
 * Returns the app's chosen language from shared preferences, falling back to a default derived
 * from the context. setUpLanguagePrefs must run before getChosenLanguage, because both fields it
 * reads are lateinit.
 */
package app.storage

import android.content.Context

import androidx.lifecycle.ViewModel

import com.landetor.core.usersettings.UserSettings
import com.landetor.core.utils.Logger
import prefs.SharedPrefsManager
import utils.LanguageUtils

class LanguagesViewModel : ViewModel() {

    init {
        Logger.tag(LanguagesViewModel::class.java.name)
    }

    /**
     * Reading this before setUpLanguagePrefs has run throws UninitializedPropertyAccessException.
     */
    lateinit var sharedPrefsManager: SharedPrefsManager

    lateinit var context: Context

    fun setUpLanguagePrefs(sharedPrefsManager: SharedPrefsManager, userSettings: UserSettings, context: Context) {
        this.sharedPrefsManager = sharedPrefsManager
        this.context = context
    }

    /**
     * The stored choice wins; the default is computed on every call, even when a choice is stored.
     */
    fun getChosenLanguage(): String {
        // The value is read under the key "CHOSEN_LANGUAGE_KEY", and toString turns the nullable
        // result of getString into a plain String.
        return sharedPrefsManager.sharedPreferences.getString(
            "CHOSEN_LANGUAGE_KEY",
            LanguageUtils.getDefaultLanguage(context)
        ).toString()
    }
}
