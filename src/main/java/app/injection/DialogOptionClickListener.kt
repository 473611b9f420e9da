/*
 * Handles option clicks in MainActivity's dialogs, picking the action from an integer kind. The
 * actions are clearing the image and player caches, dismissing the subscription-cancelled,
 * grace-period or message dialog, opening the store, or logging rating answers to Firebase through
 * appEventsHelper. Each kind acts on its own, and the clicked dialog and button index are ignored.
 */
package app.injection

import android.content.DialogInterface
import android.util.Log
import android.widget.Toast
import com.bestringtonesapps.smsringtones.R
import com.landetor.classes.MainActivity
import com.landetor.core.events.AppEventsHelper
import java.io.File
import com.landetor.core.usersettings.UserSettings

class DialogOptionClickListener(
    private val activity: MainActivity,
    private val kind: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(
        dialogInterface: DialogInterface,
        which: Int,
    ) {
        when (kind) {
            // Each cache directory is deleted only if it exists; picasso-cache sits under
            // cacheDir, the three player caches under filesDir.
            0 -> {
                // Clear the image cache and the media player caches
                File(activity.cacheDir, "picasso-cache").let { picasso ->
                    File(activity.filesDir, "exo_player_cache").let { player ->
                        File(activity.filesDir, "exo_player_cache_video").let { videoPlayer ->
                            File(activity.filesDir, "exo_player_cache_foreground_player").let { soundPlayer ->
                                if (picasso.exists()) picasso.deleteRecursively()
                                if (player.exists()) player.deleteRecursively()
                                if (videoPlayer.exists()) videoPlayer.deleteRecursively()
                                if (soundPlayer.exists()) soundPlayer.deleteRecursively()
                            }
                        }
                    }
                }

                // This is set after the deletions, so the flag turns true only once the
                // directories are gone; a short toast then tells the user.
                UserSettings.cacheClearedEvent.value = true
                Toast.makeText(
                    activity, activity.resources.getString(R.string.cache_cleared_massage), Toast.LENGTH_SHORT
                ).show()
            }

            // Kinds 1, 2 and 6 dismiss a MainActivity dialog only if its field is set; a null
            // field means nothing happens.
            1 -> {
                activity.subscriptionCanceledDialog?.dismiss()
            }

            2 -> {
                activity.gracePeriodDialog?.dismiss()
            }

            3 -> {
                // openPlayStore runs before finish, so it is called while the activity is still
                // alive.
                activity.openPlayStore()
                activity.finish()
            }

            4 -> {
                // Kinds 4 and 5 are the no and yes answers of the rating prompt. Both log to
                // Firebase alone, and only yes goes on to open the store.
                activity.appEventsHelper.logEvent(
                    listOf(AppEventsHelper.AnalyticsType.Firebase),
                    false, "rate_do_you_like_dialog_no"
                )
            }

            5 -> {
                activity.appEventsHelper.logEvent(
                    listOf(AppEventsHelper.AnalyticsType.Firebase),
                    false,
                    "rate_do_you_like_dialog_yes"
                )
                activity.openPlayStore()
            }

            6 -> {
                activity.messageDialog?.dismiss()
            }

            else -> {
                // Any kind from 7 up only logs at verbose level.
                Log.v("sicker_tag", "startAddingStickerPackProcessClicked")
            }
        }
    }
}
