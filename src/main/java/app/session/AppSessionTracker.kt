package app.session

import prefs.SharedPrefsManager

/** Keeps the session and subscription bookkeeping in the preferences (ProviderFactory id 58). */
class AppSessionTracker(val sharedPrefsManager: SharedPrefsManager)
