/*
 * Checks that MusicServiceConnection connects to the music service. The service is created and its
 * browser binder is registered as Robolectric's answer to bindService for that component. The
 * connection is then made, and the main looper is idled so its callbacks run. The local service
 * variable keeps the service reachable for the whole test.
 */
package app.music.connection

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.media.MediaBrowserServiceCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MusicServiceConnectionTest {
    @Test
    fun connectsToTheMusicService() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(MusicService2::class.java).create().get()
        // Robolectric hands this binder to any bindService call for the service's component name.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicService2::class.java), service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
        val connection = MusicServiceConnection(app)
        // The connection callbacks are posted to the main looper and only run once it is idled.
        shadowOf(Looper.getMainLooper()).idle()
        // The connection must report itself connected and have created a media controller.
        assertEquals(true, connection.isConnected.value)
        assertNotNull(connection.mediaController)
    }
}
