/*
 * Adapts four MainActivity handlers to a one-argument function. The kind picks the reflected name
 * and JVM signature handed to FunctionReferenceImpl, and in invoke it picks which branch runs on
 * the receiver activity. Kind 0 sets container and overlay visibility from a navigation state, 1
 * maps the interaction state to touchEnabled, and 2 reacts to a language change. The remaining
 * kind handles the end of a remote config fetch by scheduling a one-time notification alarm. The
 * receiver must be a MainActivity and the argument of the matching type, since both are cast
 * without checks.
 */
package app.injection

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.View
import com.landetor.classes.MainActivity
import com.landetor.classes.notifications.receivers.UserOverAllReceiver
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Calendar
import kotlin.jvm.internal.FunctionReferenceImpl
import k5.FullScreenPage
import k5.ContentLoaded
import k5.ContentLoading
import k5.Disabled
import k5.NavigationState
import k5.UserInteractionEnabledState

class MainActivityDelegate(receiver: Any?, private val kind: Int) :
        FunctionReferenceImpl(1, receiver, MainActivity::class.java, name(kind), signature(kind), 0), (Any?) -> Any? {
    companion object {
        /**
         * Signatures are JVM descriptors: Z is boolean, V is void, and L...; names a class
         * parameter.
         */
        private fun signature(kind: Int) = when (kind) {
            1 -> "onUserInteractionStateChanged(Lcom/landetor/core/navigation/UserInteractionEnabledState;)V"
            2 -> "onUserLanguageChanged(Z)V"
            3 -> "remoteConfigFetchFinished(Z)V"
            else -> "onNavigationStateChanged(Lcom/landetor/core/navigation/NavigationState;)V"
        }
        
        private fun name(kind: Int): String = when (kind) {
            1 -> "onUserInteractionStateChanged"
            2 -> "onUserLanguageChanged"
            3 -> "remoteConfigFetchFinished"
            else -> "onNavigationStateChanged"
        }
    }
    
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            
            0 -> {
                val state: NavigationState = p1 as NavigationState
                (this.receiver as MainActivity).apply {
                    // ContentLoaded shows both views; ContentLoading and FullScreenPage hide
                    // both; any other state hides only the overlay.
                    if (state is ContentLoaded) {
                        binding.overlay.contentView.visibility = View.VISIBLE
                        binding.mainContainer.visibility = View.VISIBLE
                        
                        // The tutorial popup counter goes from 0 to 1 the first time content loads
                        // and is never raised further here, so it only marks whether that has
                        // happened.
                        getSharedPreferences(packageName, Context.MODE_PRIVATE).run {
                            val key = tutorialPopupShownCountKey
                            val count = getInt(key, 0)
                            if (count == 0) {
                                edit().putInt(key, count + 1).apply()
                            }
                        }
                    } else if (state is ContentLoading) {
                        binding.mainContainer.visibility = View.INVISIBLE
                        binding.overlay.contentView.visibility = View.INVISIBLE
                    } else if (state is FullScreenPage) {
                        binding.mainContainer.visibility = View.INVISIBLE
                        binding.overlay.contentView.visibility = View.INVISIBLE
                    } else {
                        binding.overlay.contentView.visibility = View.INVISIBLE
                        binding.mainContainer.visibility = View.VISIBLE
                    }
                }
            }
            
            1 -> {
                val state: UserInteractionEnabledState = p1 as UserInteractionEnabledState
                (this.receiver as MainActivity).apply {
                    // Only the Disabled state turns touch off; every other interaction state
                    // enables it.
                    touchEnabled = state !is Disabled
                }
            }
            
            // When the language changed, the activity is recreated; onBackPressed runs whether or
            // not it changed.
            2 -> (receiver as MainActivity).apply {
                if (p1 as Boolean) {
                    recreate()
                }
                onBackPressed()
            }
            
            else -> {
                val fetched = p1 as Boolean
                (receiver as MainActivity).apply {
                    if (fetched) {
                        // Nothing is scheduled when the fetch failed or no notifications manager
                        // exists.
                        notificationsManager?.let { manager ->
                            val helper = remoteConfigHelper
                            // cached value, fetched from remote config on first use
                            val ltvUserNotificationTime = helper.cachedLtvUserNotificationTime
                                    ?: FirebaseRemoteConfig.getInstance().getLong(helper.adsKeys.ltvUserNotificationTime.key).toInt().also { time ->
                                        helper.cachedLtvUserNotificationTime = time
                                    }
                            val prefs = manager.sharedPreferences
                            // The preference flag is set before scheduling, so the alarm is armed
                            // at most once for these stored preferences; a later successful fetch
                            // finds it true and skips.
                            if (!prefs.getBoolean("FIREBASE_LTV_EVENT_NOTIFICATION_PREFS_KEY", false)) {
                                prefs.edit().putBoolean("FIREBASE_LTV_EVENT_NOTIFICATION_PREFS_KEY", true).apply()
                                val context = manager.context
                                // FLAG_ONE_SHOT lets the PendingIntent be sent once,
                                // FLAG_UPDATE_CURRENT updates a matching existing one, and
                                // FLAG_IMMUTABLE keeps the recipient from changing it.
                                val broadcast = PendingIntent.getBroadcast(
                                        context,
                                        656128,
                                        Intent(context, UserOverAllReceiver::class.java),
                                        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                                )
                                // The alarm time is now plus the remote-config delay, e.g. 90
                                // fires an hour and a half after now; RTC_WAKEUP wakes the device
                                // at that wall-clock time.
                                val calendar = Calendar.getInstance()
                                // the delay is in minutes
                                calendar.add(Calendar.MINUTE, ltvUserNotificationTime)
                                val timeInMillis = calendar.timeInMillis
                                (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(AlarmManager.RTC_WAKEUP, timeInMillis, broadcast)
                            }
                        }
                    }
                }
            }
        }
        // Returning Unit satisfies the (Any?) -> Any? type for callers that expect a result.
        return Unit
    }
}
