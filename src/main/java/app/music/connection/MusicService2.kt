package app.music.connection

import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.SimpleExoPlayer

/**
 * The app's music service, which MusicServiceConnection browses: a media session over a player that
 * answers play, pause, stop and the commands the app sends, and reports its playback state.
 */
class MusicService2 : MediaBrowserServiceCompat() {

    private lateinit var session: MediaSessionCompat
    private lateinit var player: SimpleExoPlayer

    override fun onCreate() {
        super.onCreate()
        player = SimpleExoPlayer.Builder(this).build()
        session = MediaSessionCompat(this, "MusicService2")
        session.setCallback(object : MediaSessionCompat.Callback() {
            override fun onCommand(command: String, extras: Bundle?, cb: ResultReceiver?) {
                when (command) {
                    "PAUSE_CURRENT_SONG_PLAYBACK" -> onPause()
                    "RESUME_CURRENT_SONG_PLAYBACK" -> onPlay()
                }
            }

            override fun onPlay() = publish { player.play() }
            override fun onPause() = publish { player.pause() }
            override fun onStop() = publish { player.stop() }
        })
        session.isActive = true
        sessionToken = session.sessionToken
        publish {}
    }

    private fun publish(action: () -> Unit) {
        action()
        val state = when {
            player.playbackState == SimpleExoPlayer.STATE_IDLE -> PlaybackStateCompat.STATE_STOPPED
            player.playWhenReady -> PlaybackStateCompat.STATE_PLAYING
            else -> PlaybackStateCompat.STATE_PAUSED
        }
        session.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP)
                .setState(state, player.currentPosition, 1f)
                .build()
        )
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) = BrowserRoot("root", null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) =
        result.sendResult(mutableListOf())

    override fun onDestroy() {
        session.release()
        player.release()
        super.onDestroy()
    }
}
