package com.landetor.classes

import android.content.ComponentName
import android.content.Intent
import androidx.media.MediaBrowserServiceCompat
import app.music.connection.MusicService2
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What Android does for the app and Robolectric leaves out: binding the music service starts it. */
fun bindMusicService() {
    val app = RuntimeEnvironment.getApplication()
    val service = Robolectric.buildService(MusicService2::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, MusicService2::class.java), service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
    )
}
