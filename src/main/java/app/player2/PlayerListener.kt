/*
 * Maps ExoPlayer events onto the state of a lifecycle-observer target, which is cast to
 * MusicService when type is AUDIO and to VideoService for any other value. Playback-state changes,
 * errors and isPlaying changes each write into the target's LiveData-style fields. For audio they
 * also toggle isReady and isPlaying, write formatted duration text into positionData, and start or
 * cancel a ProgressTimer. A target whose class does not match the type fails with
 * ClassCastException on the first event.
 */
package app.player2

import androidx.lifecycle.LifecycleObserver

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player

import com.landetor.core.exoplayer.MusicService
import com.landetor.core.exoplayer.VideoService

import com.landetor.core.utils.Logger
import playback.PlaybackState

import app.storage2.AppUtils

// Player listener shared by the audio (MusicService) and video (VideoService) players.
class PlayerListener(private val target: LifecycleObserver, private val type: Int) : Player.EventListener {

    /**
     * Only AUDIO is named, so every other type value takes the video branches.
     */
    companion object { const val AUDIO = 0 }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (type) {
            AUDIO -> {
                when (playbackState) {
                    Player.STATE_IDLE -> {
                        target as MusicService
                        target.isReady = false
                        // On idle, the position text becomes the formatted total duration of the
                        // current item.
                        target.positionData.value = AppUtils.formatDuration(target.exoPlayer.duration)
                        target.stateData.value = PlaybackState.IDLE
                        Logger.debug()
                    }
                    Player.STATE_BUFFERING -> {
                        Logger.debug()
                        target as MusicService
                        target.isReady = true
                        target.stateData.value = PlaybackState.LOADING
                    }
                    Player.STATE_READY -> {
                        target as MusicService
                        target.isReady = false
                        target.stateData.value = PlaybackState.READY

                        // The isPlaying guard keeps repeated READY events from starting a second
                        // timer. In this class it is cleared only on ENDED, so a READY after ENDED
                        // starts a fresh ProgressTimer with the player's current duration.
                        if (!target.isPlaying) {
                            target.isPlaying = true
                            // The timer counts down over the player's duration in one-second ticks
                            // and pushes progress text into the same service.
                            target.countDownTimer = ProgressTimer(target, target.exoPlayer.duration).apply { start() }
                        }
                    }
                    Player.STATE_ENDED -> {
                        // Failures while updating the position, clearing isPlaying or cancelling
                        // the timer are swallowed, so ENDED is still published. A wrong target
                        // type still fails at the cast below.
                        try {
                            target as MusicService
                            target.positionData.value = AppUtils.formatDuration(target.exoPlayer.duration)
                            target.isPlaying = false
                            target.countDownTimer?.cancel()
                        } catch (e: Exception) { }
                        target as MusicService
                        target.stateData.value = PlaybackState.ENDED
                    }
                    else -> {
                        target as MusicService
                        target.isReady = false
                        target.stateData.value = PlaybackState.IDLE
                    }
                }
            }
            else -> {
                when (playbackState) {
                    Player.STATE_IDLE -> {
                        target as VideoService
                        target.stateData.value = PlaybackState.IDLE
                    }
                    Player.STATE_BUFFERING -> {
                        target as VideoService
                        target.stateData.value = PlaybackState.LOADING
                    }
                    Player.STATE_READY -> {
                        target as VideoService
                        target.stateData.value = PlaybackState.READY
                    }
                    // For video, ENDED leaves stateData at its previous value.
                    Player.STATE_ENDED -> {

                    }
                    else -> {
                        target as VideoService
                        target.stateData.value = PlaybackState.IDLE
                    }
                }
            }
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        when(type){
            AUDIO -> {
                target as MusicService
                // Audio errors are signalled through eventData rather than stateData, so the audio
                // playback state stays as it was.
                target.eventData.value = true
            }
            else -> {
                target as VideoService
                target.stateData.value = PlaybackState.ERROR
            }
        }
    }

    /**
     * PLAYING or PAUSED follows isPlaying alone; the current playback state is not checked.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        when(type){
            AUDIO -> {
                target as MusicService
                target.isReady = false

                if (isPlaying) {
                    target.stateData.value = PlaybackState.PLAYING
                } else {
                    target.stateData.value = PlaybackState.PAUSED
                }
            }
            else -> {
                when(isPlaying){
                    true -> {
                        target as VideoService
                        target.stateData.value = PlaybackState.PLAYING
                    }
                    else -> {
                        target as VideoService
                        target.stateData.value = PlaybackState.PAUSED
                    }
                }
            }
        }
    }
}
