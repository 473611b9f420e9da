package app.music.connection

import android.content.Context
import android.support.v4.media.MediaBrowserCompat

/**
 * Holds the owning connection and a context; the owner passes it in when it builds its
 * MediaBrowserCompat.
 */
class MediaBrowserConnectionCallback(
    private val connection: MusicServiceConnection,
    private val context: Context
) : MediaBrowserCompat.ConnectionCallback()
