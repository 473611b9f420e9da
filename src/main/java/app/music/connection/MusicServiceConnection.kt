/*
 * Owns a MediaBrowserCompat bound to MusicService2 and exposes connection, error, playback and
 * now-playing state as LiveData for observers. Construction runs the init blocks in order:
 * nowPlayingSource first gets metadata without a media ID, then the browser is built with
 * MediaBrowserConnectionCallback and connect() is called. That callback later sets mediaController
 * and isConnected, and MediaControllerCallback feeds the playback and metadata sources, so
 * sendCommand only has an effect after connecting.
 */
package app.music.connection

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import errors.ErrorInfo

class MusicServiceConnection(context: Context) {

    init {
        Log.i("test_music_s_connection", "**************///////MusicServiceConnection/////////********* init fired")
    }

    val isConnected = MutableLiveData<Boolean>()
    val networkError = MutableLiveData<ErrorInfo>()

    internal val playbackStateSource = MutableLiveData<Any>()
    val playbackState: LiveData<Any> = playbackStateSource
    /**
     * Both positions start at 0 so observers get a value before any update arrives.
     */
    val playbackPosition = MutableLiveData<Int>().apply { value = 0 }
    val bufferedPosition = MutableLiveData<Int>().apply { value = 0 }

    internal val nowPlayingSource = MutableLiveData<MediaMetadataCompat>()

    init {
        // Start with metadata that carries no media ID
        val initialValues = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, null)
            .build()
        nowPlayingSource.value = initialValues
    }

    val nowPlaying: LiveData<MediaMetadataCompat> = nowPlayingSource

    /**
     * Set once the browser has connected (MediaBrowserConnectionCallback); null until then.
     */
    var mediaController: MediaControllerCompat? = null

    internal val mediaBrowser: MediaBrowserCompat
    var currentMetadata: MediaMetadataCompat? = null

    /**
     * Must stay above the init block below, since initializers and init blocks run in textual
     * order and the browser is built with this callback.
     */
    private val connectionCallback = MediaBrowserConnectionCallback(this, context)

    init {
        val serviceComponent = ComponentName(context, MusicService2::class.java)
        mediaBrowser = MediaBrowserCompat(
            context,
            serviceComponent,
            connectionCallback,
            null
        )
        mediaBrowser.connect()

    }

    fun sendCommand(command: String) {
        // Commands sent before the browser connects are dropped silently.
        if (mediaBrowser.isConnected) {
            // The session's reply is handed to a no-op callback
            mediaController?.sendCommand(command, null, object : ResultReceiver(Handler()) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    NoOpResultCallback.EMPTY(resultCode, resultData)
                }
            })
        }
    }
}
