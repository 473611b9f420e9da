package com.landetor.core.exoplayer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.f0_2
import b8.m1_2
import logging.Logger
import app.player2.PlayerListener

class VideoService(val exoPlayer: m1_2) : LifecycleObserver {
    init {
        Logger.tag(this::class.java.name)
        Logger.debug()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        exoPlayer.r(PlayerListener(this, 1))
    }

    val stateData = f0_2(1)

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        exoPlayer.w()
    }
}
