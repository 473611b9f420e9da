/*
 * Plays a single ringtone URL through an injected ExoPlayer and tracks each play. It observes the
 * process lifecycle, so moving the app to the background stops playback and process destruction
 * releases the player. stopPlayback and the pause handler run the same reset: stop, publish the
 * formatted duration, clear isPlaying and cancel the timer.
 */
package com.landetor.core.exoplayer

import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.landetor.core.database.ringtones.entity.Ringtone
import com.landetor.core.database.ringtones.repository.RingtonesRepository
import com.landetor.core.events.AppEventsHelper
import com.landetor.core.utils.Logger
import playback.PlaybackState
import app.player2.PlayerListener
import app.player2.ProgressTimer
import app.player2.RingtonePlayedTracker
import app.storage2.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.Collections

class MusicService(
    val exoPlayer: SimpleExoPlayer,
    val utils: AppUtils,
    val ringtonesRepository: RingtonesRepository,
    val appEventsHelper: AppEventsHelper
) :
    LifecycleObserver {

    val positionData = MutableLiveData<Any?>()
    val stateData = MutableLiveData<Any?>()
    val eventData = MutableLiveData<Any?>()
    var countDownTimer: ProgressTimer? = null
    var isPlaying = false
    var initialized = false
    var isReady = false

    init {
        Logger.tag(this::class.java.name)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        if (!initialized) {
            // LiveData setValue only works on the main thread, so this class must be constructed
            // there.
            stateData.value = PlaybackState.IDLE
            exoPlayer.addListener(PlayerListener(this, PlayerListener.AUDIO))
            initialized = true
        }
    }

    fun isPlayingNow(): Boolean {
        return exoPlayer.isPlaying
    }

    fun playRingtone(ringtone: Ringtone) {
        // Halts any ringtone already playing before its item is replaced.
        exoPlayer.stop()

        // Build the media item for the ringtone URL
        val ringtoneUrl = ringtone.ringtone_url
        // A null URL becomes a null URI instead of reaching Uri.parse.
        val uri = if (ringtoneUrl == null) null else Uri.parse(ringtoneUrl)
        val mediaItem = MediaItem.Builder().setUri(uri).build()
        // The playlist is replaced with exactly this one item.
        exoPlayer.setMediaItems(Collections.singletonList(mediaItem))

        // Prepare the player
        exoPlayer.prepare()
        exoPlayer.play()

        // Launch the played-ringtone work on the default dispatcher
        CoroutineScope(Dispatchers.Default).launch {
            RingtonePlayedTracker(this@MusicService, ringtone).track()
        }
    }

    fun stopPlayback() {
        exoPlayer.stop()
        positionData.value = AppUtils.formatDuration(exoPlayer.duration)
        isPlaying = false
        countDownTimer?.cancel()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Unlike stopPlayback, this catches any exception, so a failing stop does not propagate
        // out of the lifecycle callback.
        try {
            exoPlayer.stop()
            positionData.value = AppUtils.formatDuration(exoPlayer.duration)
            isPlaying = false
            countDownTimer?.cancel()
        } catch (ex: Exception) {
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // After release the player cannot be reused, so this service is finished too.
        exoPlayer.release()
    }
}
