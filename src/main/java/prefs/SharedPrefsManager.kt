package prefs

import android.content.SharedPreferences

/** Holds the app's preferences file (ProviderFactory id 1 opens the file named after the package). */
class SharedPrefsManager {
    lateinit var sharedPreferences: SharedPreferences
}
