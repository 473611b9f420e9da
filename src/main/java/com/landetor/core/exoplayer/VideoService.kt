/*
 * Ties a video ExoPlayer to the process lifecycle: construction registers this observer and
 * attaches a PlayerListener given the value 1, and process destruction releases the player.
 */
package com.landetor.core.exoplayer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.google.android.exoplayer2.SimpleExoPlayer
import com.landetor.core.utils.Logger
import app.player2.PlayerListener

class VideoService(val exoPlayer: SimpleExoPlayer) : LifecycleObserver {
    init {
        Logger.tag(this::class.java.name)
        Logger.debug()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        exoPlayer.addListener(PlayerListener(this, 1))
    }

    /**
     * Assigned after the init block, following declaration order, so nothing that runs during init
     * may read it.
     */
    val stateData = MutableLiveData<Any?>()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        exoPlayer.release()
    }
}
