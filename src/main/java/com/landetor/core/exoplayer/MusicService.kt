package com.landetor.core.exoplayer

import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.f0_2
import androidx.lifecycle.g0_2
import b8.h0_2
import b8.i0_2
import b8.j0_2
import b8.l0_2
import b8.m1_2
import ba.c0_2
import cg.p0_2
import cg.q1_2
import cg.w1_2
import cg.x_2
import com.landetor.core.database.ringtones.entity.Ringtone
import com.landetor.core.database.ringtones.repository.RingtonesRepository
import events.AppEventsHelper
import logging.Logger
import playback.PlaybackState
import app.player2.PlayerListener
import app.player2.ProgressTimer
import app.storage2.AppUtils
import java.util.Collections
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class MusicService(
    val exoPlayer: m1_2,
    val utils: AppUtils,
    val ringtonesRepository: RingtonesRepository,
    val appEventsHelper: AppEventsHelper
) :
    LifecycleObserver {

    val positionData = g0_2()
    val stateData = f0_2(1)
    val eventData = f0_2(1)
    var countDownTimer: ProgressTimer? = null
    var isPlaying = false
    var initialized = false
    var isReady = false

    init {
        Logger.tag(this::class.java.name)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        if (!initialized) {
            stateData.i(PlaybackState.IDLE)
            exoPlayer.r(PlayerListener(this, 0))
            initialized = true
        }
    }

    fun isPlayingNow(): Boolean {
        exoPlayer.D()
        return exoPlayer.e.x.e == 3 && exoPlayer.u() && exoPlayer.v() == 0
    }

    fun playRingtone(ringtone: Ringtone) {
        exoPlayer.B()

        // Build the media item for the ringtone URL
        val ringtoneUrl = ringtone.ringtone_url
        val uri = if (ringtoneUrl == null) null else Uri.parse(ringtoneUrl)
        val localConfiguration = if (uri != null) {
            i0_2(uri, null, null, null, Collections.emptyList(), null, Collections.emptyList(), null)
        } else {
            null
        }
        val mediaItem = j0_2(
            "",
            b8.f0_2(0L, Long.MIN_VALUE, false, false, false),
            localConfiguration,
            h0_2(
                -9223372036854775807L,
                -9223372036854775807L,
                -9223372036854775807L,
                -3.4028235E38f,
                -3.4028235E38f
            ),
            l0_2.D
        )
        exoPlayer.y(Collections.singletonList(mediaItem))

        // Prepare the player
        exoPlayer.D()
        val playWhenReady = exoPlayer.u()
        val playerCommand = exoPlayer.m.e(2, playWhenReady)
        exoPlayer.C(playerCommand, if (playWhenReady && playerCommand != 1) 2 else 1, playWhenReady)
        val playerImpl = exoPlayer.e
        val playbackInfo = playerImpl.x
        if (playbackInfo.e == 1) {
            val clearedInfo = playbackInfo.e(null)
            val preparedInfo = clearedInfo.f(if (clearedInfo.a.p()) 4 else 2)
            playerImpl.q++
            val handler = playerImpl.f.i
            val message = c0_2.b()
            message.a = handler.a.obtainMessage(0)
            message.b()
            playerImpl.z(preparedInfo, 1, 1, false, 5, -9223372036854775807L)
        }
        exoPlayer.z()

        // Launch the played-ringtone work on the default dispatcher
        val block: suspend (Any?) -> Unit = {
            ringtonesRepository.markAsPlayed(ringtone)
        }
        val start = 1
        var context: CoroutineContext = x_2.a(EmptyCoroutineContext, EmptyCoroutineContext, true)
        val defaultDispatcher = p0_2.a
        if (context != defaultDispatcher && context[ContinuationInterceptor] == null) {
            context = context + defaultDispatcher
        }
        val coroutine = if (start == 2) {
            q1_2(context, block)
        } else {
            w1_2(context, true)
        }
        coroutine.U(start, coroutine, block)
    }

    fun savePosition() {
        exoPlayer.B()
        positionData.i(utils.formatDuration(exoPlayer.t()))
        isPlaying = false
        countDownTimer?.cancel()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        try {
            exoPlayer.B()
            positionData.i(utils.formatDuration(exoPlayer.t()))
            isPlaying = false
            countDownTimer?.cancel()
        } catch (ex: Exception) {
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        exoPlayer.w()
    }
}
