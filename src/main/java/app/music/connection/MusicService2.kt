/*
 * Each transport change goes through publish, which runs the player action and then pushes a fresh
 * playback state to the session. The state clients see therefore matches the call that changed it.
 * onCreate builds the player before the session callback and the first publish, since publish
 * reads player. It then activates the session and exposes its token so browsers can connect. The
 * still-listening timer lives on a main-looper handler.
 */
package app.music.connection

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.SimpleExoPlayer
import h4.EventViewModel
import java.util.concurrent.TimeUnit

/**
 * The app's music service, which MusicServiceConnection browses: a media session over a player that
 * answers play, pause, stop and the commands the app sends, and reports its playback state and the
 * item it was asked to play. START_STILL_LISTENING_TIMER (re)starts the still-listening timer: when
 * it runs out (the code names no length: half an hour), playback pauses and MainActivity asks
 * whether the user is still listening.
 */
class MusicService2 : MediaBrowserServiceCompat() {

    private lateinit var session: MediaSessionCompat
    private lateinit var player: SimpleExoPlayer
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Pausing through publish keeps the session state in step. Setting the event with .value works
     * because this handler runs on the main looper.
     */
    private val stillListening = Runnable {
        publish { player.pause() }
        EventViewModel.stillListeningEvent.value = true
    }

    override fun onCreate() {
        super.onCreate()
        player = SimpleExoPlayer.Builder(this).build()
        session = MediaSessionCompat(this, "MusicService2")
        session.setCallback(object : MediaSessionCompat.Callback() {
            override fun onCommand(command: String, extras: Bundle?, cb: ResultReceiver?) {
                when (command) {
                    "PAUSE_CURRENT_SONG_PLAYBACK" -> onPause()
                    "RESUME_CURRENT_SONG_PLAYBACK" -> onPlay()
                    "START_STILL_LISTENING_TIMER" -> handler.run {
                        // Removing the pending run first makes each command restart the full delay
                        // instead of stacking a second timer. Sending it at minute 0 and again at
                        // minute 20 fires once, at minute 50.
                        removeCallbacks(stillListening)
                        postDelayed(stillListening, TimeUnit.MINUTES.toMillis(30))
                    }
                }
            }

            override fun onPlayFromMediaId(mediaId: String, extras: Bundle?) {
                // Only the media id goes into the metadata, and nothing here loads media for it. A
                // client comparing media ids sees a change only when the id differs.
                session.setMetadata(MediaMetadataCompat.Builder().putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId).build())
                onPlay()
            }

            override fun onPlay() = publish { player.play() }
            override fun onPause() = publish { player.pause() }
            // Clearing playWhenReady after stop makes publish report STOPPED for the idle player
            // rather than PLAYING.
            override fun onStop() = publish { player.stop(); player.playWhenReady = false }
        })
        session.isActive = true
        sessionToken = session.sessionToken
        // An empty action publishes the initial state, so clients see a state before any command
        // arrives.
        publish {}
    }

    private fun publish(action: () -> Unit) {
        action()
        // The checks run in order. A player set to play when ready counts as playing even while
        // buffering; otherwise idle means stopped and any other state means paused. The speed is
        // always reported as 1.
        val state = when {
            player.playWhenReady -> PlaybackStateCompat.STATE_PLAYING
            player.playbackState == SimpleExoPlayer.STATE_IDLE -> PlaybackStateCompat.STATE_STOPPED
            else -> PlaybackStateCompat.STATE_PAUSED
        }
        session.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP)
                .setState(state, player.currentPosition, 1f)
                .build()
        )
    }

    /**
     * Every client gets the root "root", and onLoadChildren answers each parent with an empty
     * list, so browsing lists nothing.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) = BrowserRoot("root", null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) =
        result.sendResult(mutableListOf())

    override fun onDestroy() {
        // The timer is removed first so it cannot run after the session and player are released.
        handler.removeCallbacks(stillListening)
        session.release()
        player.release()
        super.onDestroy()
    }
}
