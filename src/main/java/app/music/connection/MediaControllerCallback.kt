/*
 * Relays media session callbacks into the owning MusicServiceConnection's LiveData: a
 * "NETWORK_FAILURE" event sets networkError, each playback state goes to playbackStateSource, and
 * metadata is published only when its media ID changes.
 */
package app.music.connection

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat

import errors.ErrorInfo

class MediaControllerCallback(
    private val owner: MusicServiceConnection
) : MediaControllerCompat.Callback() {

    override fun onSessionEvent(event: String?, extras: Bundle?) {
        when (event) {
            "NETWORK_FAILURE" -> owner.networkError.value =
                ErrorInfo(message = "Couldn't connect to the server. Please check your internet connection.")
        }
    }

    override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
        owner.playbackStateSource.value = state
    }

    override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
        // Null metadata gives a null ID, so a null update is skipped while currentMetadata is
        // still null, but any real ID change, including to null, is published.
        val nextId = metadata?.description?.mediaId

        val currId = owner.currentMetadata?.description?.mediaId
        // Only publish when the playing item actually changes
        if (nextId != currId) {
            owner.nowPlayingSource.value = metadata
            owner.currentMetadata = metadata
        }
    }
}
