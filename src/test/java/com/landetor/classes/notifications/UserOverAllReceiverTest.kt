/*
 * Calls UserOverAllReceiver.onReceive directly on a plain Application, so the app's own
 * Application class is not created. It checks that one notification is posted whose tap intent
 * opens MainActivity with extra "65124" set to 1. It then turns notifications off in the
 * preferences and checks that a second call posts nothing.
 */
package com.landetor.classes.notifications

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.landetor.classes.MainActivity
import com.landetor.classes.notifications.receivers.UserOverAllReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UserOverAllReceiverTest {
    @Test
    fun alarmPostsANotificationThatOpensMainActivityUnlessSwitchedOff() {
        val app = RuntimeEnvironment.getApplication()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)!!)
        UserOverAllReceiver().onReceive(app, Intent(app, UserOverAllReceiver::class.java))
        // single fails unless exactly one notification was posted; savedIntent is the intent the
        // content PendingIntent was made from.
        val tap = shadowOf(notifications.allNotifications.single().contentIntent!!).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals(1, tap.getIntExtra("65124", -1))

        // Clearing the first notification first means any notification present afterwards comes
        // from the second call.
        app.getSystemService(NotificationManager::class.java)!!.cancelAll()
        // The same preferences file and key that the notification switch in settings writes.
        app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit().putBoolean("NOTIFS_ON_KEY", false).apply()
        UserOverAllReceiver().onReceive(app, Intent(app, UserOverAllReceiver::class.java))
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
