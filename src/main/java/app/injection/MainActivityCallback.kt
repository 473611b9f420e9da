/*
 * Dispatches a one-argument MainActivity callback by a fixed kind code. Boolean kinds (0, 1, 2, 4)
 * go to handleToggle, 3 shows a Wikipedia dialog for a link string, and 5 derives
 * premiumNotifEnabled from a playback state. Any other kind treats the argument as media metadata
 * and either loads or clears the current song. The argument is cast without checks, so each kind
 * must receive its expected type or a ClassCastException follows.
 */
package app.injection

import android.content.Context
import android.media.session.PlaybackState
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.lifecycleScope
import app.ui.dialog.StillListeningDialog
import app.ui.dialog.WikipediaDialog
import kotlinx.coroutines.Dispatchers
import com.landetor.classes.MainActivity
import com.landetor.common.ui.base.BaseDialogClass
import com.landetor.core.events.AppEventsHelper
import kotlinx.coroutines.launch
import k5.Disabled

class MainActivityCallback(private val activity: MainActivity, private val kind: Int) : (Any?) -> Unit {
    
    override fun invoke(p1: Any?) {
        when (kind) {
            
            // Only kind 4 uses the boolean's value; kinds 0, 1 and 2 treat the call as a trigger.
            0, 1, 2, 4 -> handleToggle(p1 as Boolean)
            
            3 -> {
                WikipediaDialog().run {
                    isCancelable = true
                    val bundle = Bundle()
                    // The link goes into the fragment arguments under "wikipediaLink", so it
                    // survives the dialog being recreated.
                    bundle.putString("wikipediaLink", p1 as String)
                    arguments = bundle
                    show(
                            this@MainActivityCallback.activity.supportFragmentManager,
                            BaseDialogClass.Companion.DialogTags.WikipediaExternalData.toString()
                    )
                }
            }
            
            5 -> {
                // A null state, or one without a framework PlaybackState, leaves
                // premiumNotifEnabled false.
                val playbackStateCompat = p1 as PlaybackStateCompat?
                activity.premiumNotifEnabled = false
                if (playbackStateCompat != null && playbackStateCompat.playbackState != null) {
                    // getPlaybackState returns the framework object as Object, hence the cast;
                    // only STATE_PLAYING sets the flag, so paused or buffering leaves it false.
                    val playbackState = playbackStateCompat.playbackState as PlaybackState
                    if (playbackState.state == PlaybackState.STATE_PLAYING) {
                        activity.premiumNotifEnabled = true
                    } else {
                        activity.premiumNotifEnabled = false
                    }
                } else {
                    activity.premiumNotifEnabled = false
                }
            }
            
            else -> {
                // Missing metadata or a null media id clears the song name and art URL instead of
                // loading.
                val mediaMetadataCompat = p1 as MediaMetadataCompat?
                if (mediaMetadataCompat != null && mediaMetadataCompat.description.mediaId != null) {
                    // The repository lookup runs on the IO dispatcher, off the main thread.
                    activity.lifecycleScope.launch(Dispatchers.IO) { loadCurrentSongCoroutine(
                        activity,
                        mediaMetadataCompat
                    ) }
                } else {
                    
                    activity.apply {
                        currentSongName = null
                        currentSongArtUrl = null
                        
                    }
                }
            }
        }
    }
    
    private fun handleToggle(p1: Boolean) {
        when (kind) {
            2 -> {
                // The impression is logged to Firebase analytics before the dialog is shown.
                activity.appEventsHelper
                        .logEvent(listOf(AppEventsHelper.AnalyticsType.Firebase), false, "still_listening_dialog_impression")
                StillListeningDialog().run {
                    isCancelable = true
                    show(
                            this@MainActivityCallback.activity.supportFragmentManager,
                            BaseDialogClass.Companion.DialogTags.StillListeningDialog.toString()
                    )
                }
            }
            
            4 -> activity.toggleState = p1
            
            0 -> {
                activity.getSharedPreferences(activity.packageName, Context.MODE_PRIVATE).apply {
                    // The auto-open runs only while the stored counter is 0.
                    // autoOpenNavDrawerCoroutine raises it to 1, so later calls skip it. Touch
                    // stays disabled until that coroutine sets it back to Enabled.
                    if (getInt(activity.autoNavDrawerCountKey, 0) == 0) {
                        activity.touchState.value = Disabled
                        // The job is kept so clearPendingJobCoroutine can cancel it.
                        activity.autoNavDrawerJob = activity.lifecycleScope.launch { autoOpenNavDrawerCoroutine(activity) }
                    }
                }
                // The nav graph is set up whether or not the drawer auto-opens; kind 1 does only
                // this step.
                MainActivity.setupNavGraph(activity)
            }
            
            1 -> {
                MainActivity.setupNavGraph(activity)
            }
            
            else -> {}
        }
    }
}
