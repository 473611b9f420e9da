/*
 * Counts down over a track's duration in one-second ticks. On each tick and at finish, it writes
 * "elapsed / total" text into the service's positionData.
 */
package app.player2

import android.os.CountDownTimer

import com.landetor.core.exoplayer.MusicService

import com.landetor.core.utils.Logger

import app.storage2.AppUtils

class ProgressTimer(private val service: MusicService, duration: Long) : CountDownTimer(duration, 1000) {

    val duration: Long = duration

    init {
        Logger.tag(ProgressTimer::class.java.name)
        Logger.debug()
    }

    fun updateTotal() {
        // Passing zero remaining shows the full stored duration as elapsed.
        updateProgress(0)
    }

    fun updateProgress(tick: Long) {
        // Elapsed time is the remaining time subtracted from the duration, truncated to whole
        // seconds: duration 65000 and tick 4300 give 60.
        val elapsedSeconds = ((duration - tick) / 1000).toInt()
        val elapsedText = AppUtils.formatDuration((elapsedSeconds * 1000).toLong())
        val totalDuration = service.exoPlayer.duration
        val assembledTime = StringBuilder().append(elapsedText).append(" / ")
            .append(AppUtils.formatDuration(totalDuration)).toString()
        service.positionData.value = assembledTime
    }

    override fun onFinish() {
        updateTotal()
    }

    override fun onTick(tick: Long) {
        updateProgress(tick)
    }
}
