package app.injection

import android.support.v4.media.MediaMetadataCompat
import com.landetor.classes.MainActivity

suspend fun loadCurrentSongCoroutine(activity: MainActivity, mediaMetadataCompat: MediaMetadataCompat) {
    // Only launched when the media id is non-null; the name and art URL come from the repository record.
    activity.classicalMusicRepository.getCurrentSongById(mediaMetadataCompat.description.mediaId!!)?.run {
        activity.currentSongName = name
        activity.currentSongArtUrl = artUrl
    }
}
