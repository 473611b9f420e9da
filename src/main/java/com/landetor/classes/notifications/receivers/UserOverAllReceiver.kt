package com.landetor.classes.notifications.receivers

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bestringtonesapps.smsringtones.R
import com.landetor.classes.MainActivity
import compat.NotificationChannelFactory

/**
 * Fired once by the alarm that MainActivity schedules after the remote config loads: posts the
 * re-engagement notification, unless the user turned notifications off in settings. A tap opens
 * MainActivity with the extra that handleNotificationIntent reads.
 */
class UserOverAllReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        if (!prefs.getBoolean("NOTIFS_ON_KEY", true)) return
        val open = Intent(context, MainActivity::class.java).putExtra("65124", 1)
        val pending = PendingIntent.getActivity(context, 656128, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, NotificationChannelFactory.CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_small)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.notif_user_overall))
            .setContentIntent(pending)
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(context).notify(656128, notification)
    }
}
