package com.landetor.classes.notifications

import android.content.Context
import com.landetor.core.database.ringtones.repository.RingtonesRepository
import com.landetor.core.usersettings.UserSettings

/** Holds what MainActivity's notifications need: the context and the app's preferences. */
class NotificationsManager(
    val context: Context,
    val ringtonesRepository: RingtonesRepository,
    val userSettings: UserSettings,
) {
    val sharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
}
