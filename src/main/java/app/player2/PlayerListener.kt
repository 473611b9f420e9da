package app.player2

import androidx.lifecycle.v_2

import b8.b1_2
import b8.n_2

import com.landetor.core.exoplayer.MusicService
import com.landetor.core.exoplayer.VideoService

import ph.a_2

import app.storage2.AppUtils

// Player listener shared by the audio (MusicService) and video (VideoService) players.
class PlayerListener(private val target: v_2, private val type: Int) : b1_2 {

    /**
     * Any type other than AUDIO is handled as video.
     */
    companion object { const val AUDIO = 0 }

    /**
     * Each branch casts target, so a type that doesn't match the service throws
     * ClassCastException.
     */
    override fun A(playbackState: Int) {
        when (type) {
            AUDIO -> {
                when (playbackState) {
                    1 -> {
                        target as MusicService
                        target.isReady = false
                        target.positionData.i(AppUtils.formatDuration(target.exoPlayer.t()))
                        target.stateData.i(MusicService2.IDLE)
                        a_2.d()
                    }
                    2 -> {
                        a_2.d()
                        target as MusicService
                        target.isReady = true
                        target.stateData.i(MusicService2.LOADING)
                    }
                    3 -> {
                        target as MusicService
                        target.isReady = false
                        target.stateData.i(MusicService2.READY)

                        // Only a READY state reached while not playing starts a timer, so repeated
                        // READY states don't stack timers.
                        if (!target.isPlaying) {
                            target.isPlaying = true
                            target.countDownTimer = ProgressTimer(target, target.exoPlayer.t()).apply { start() }
                        }
                    }
                    4 -> {
                        // Failures while stopping the timer are ignored, so ENDED is still posted.
                        try {
                            target as MusicService
                            target.positionData.i(AppUtils.formatDuration(target.exoPlayer.t()))
                            target.isPlaying = false
                            target.countDownTimer?.cancel()
                        } catch (e: Exception) { }
                        target as MusicService
                        target.stateData.i(MusicService2.ENDED)
                    }
                    else -> {
                        target as MusicService
                        target.isReady = false
                        target.stateData.i(MusicService2.IDLE)
                    }
                }
            }
            else -> {
                when (playbackState) {
                    1 -> {
                        target as VideoService
                        target.stateData.i(MusicService2.IDLE)
                    }
                    2 -> {
                        target as VideoService
                        target.stateData.i(MusicService2.LOADING)
                    }
                    3 -> {
                        target as VideoService
                        target.stateData.i(MusicService2.READY)
                    }
                    4 -> {

                    }
                    else -> {
                        target as VideoService
                        target.stateData.i(MusicService2.IDLE)
                    }
                }
            }
        }
    }

    /**
     * Audio errors go to eventData rather than stateData, so the audio state keeps its last value.
     */
    override fun G(error: n_2) {
        when(type){
            AUDIO -> {
                target as MusicService
                target.eventData.i(true)
            }
            else -> {
                target as VideoService
                target.stateData.i(MusicService2.ERROR)
            }
        }
    }

    /**
     * PLAYING or PAUSED follows playWhenReady alone; the current playback state is not checked.
     */
    override fun Y(playWhenReady: Boolean) {
        when(type){
            AUDIO -> {
                target as MusicService
                target.isReady = false

                if (playWhenReady) {
                    target.stateData.i(MusicService2.PLAYING)
                } else {
                    target.stateData.i(MusicService2.PAUSED)
                }
            }
            else -> {
                when(playWhenReady){
                    true -> {
                        target as VideoService
                        target.stateData.i(MusicService2.PLAYING)
                    }
                    else -> {
                        target as VideoService
                        target.stateData.i(MusicService2.PAUSED)
                    }
                }
            }
        }
    }
}
