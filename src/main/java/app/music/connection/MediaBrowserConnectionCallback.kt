package app.music.connection

import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat

/**
 * Holds the owning connection and a context; the owner passes it in when it builds its
 * MediaBrowserCompat. On connecting it sets the owner's media controller.
 */
class MediaBrowserConnectionCallback(
    private val connection: MusicServiceConnection,
    private val context: Context
) : MediaBrowserCompat.ConnectionCallback() {

    override fun onConnected() {
        connection.mediaController = MediaControllerCompat(context, connection.mediaBrowser.sessionToken).apply {
            registerCallback(MediaControllerCallback(connection))
        }
        connection.isConnected.postValue(true)
    }

    override fun onConnectionSuspended() {
        connection.isConnected.postValue(false)
    }

    override fun onConnectionFailed() {
        connection.isConnected.postValue(false)
    }
}
