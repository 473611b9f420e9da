/*
 * Makes the default-importance notification channel; prepare must run before create and configure,
 * or both use the name field's initial value.
 */
package compat

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/** Builds the channel that MainActivity's notifications are posted on. */
@RequiresApi(Build.VERSION_CODES.O)
object NotificationChannelFactory {
    const val CHANNEL_ID = "MESSAGE_SMS_RINGTONES_CHANNEL"
    private var name = ""

    fun prepare() {
        name = "SMS Ringtones"
    }

    fun create() = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT)

    fun configure(channel: NotificationChannel) {
        channel.description = name
    }
}
