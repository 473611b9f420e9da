package app.storage

import android.content.Context

import androidx.lifecycle.ViewModel

import logging.Logger
import prefs.SharedPrefsManager
import app.storage2.AppUtils
import helpers.LanguageUtils

class LanguagePrefs : ViewModel() {

    init {
        Logger.tag(LanguagePrefs::class.java.name)
    }

    lateinit var sharedPrefsManager: SharedPrefsManager

    lateinit var context: Context

    /**
     * The stored choice wins; the default is computed on every call, even when a choice is stored.
     */
    fun getChosenLanguage(): String {
        val fallback = AppUtils.initialized
        return sharedPrefsManager.sharedPreferences.getString(
            "CHOSEN_LANGUAGE_KEY",
            LanguageUtils.getDefaultLanguage(context)
        ).toString()
    }
}
