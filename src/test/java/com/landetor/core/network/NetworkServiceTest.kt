/*
 * Tests NetworkService against a local HTTP feed server, with real Room databases, prefs and an
 * events helper built on the Robolectric application. Each test runs a fetch method through
 * `fetch`, which turns its callback into a return value, and then queries the same repository
 * objects the service wrote to. The server starts once per class in `startServer` and stops in
 * `stopServer`. The "feed.server" property is set to the server's address, and the bad-feed test
 * points it at an unencrypted path before restoring it.
 */
package com.landetor.core.network

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.room.Room
import app.storage2.AppUtils
import com.landetor.core.database.livewallpapers.LiveWallpaperDatabase
import com.landetor.core.database.livewallpapers.repository.LiveWallpaperRepository
import com.landetor.core.database.ringtones.RingtonesDatabase
import com.landetor.core.database.ringtones.repository.RingtonesRepository
import com.landetor.core.database.wallpapers.WallpapersDatabase
import com.landetor.core.database.wallpapers.repository.WallpapersRepository
import com.landetor.core.decryption.DecryptionHelper
import com.landetor.core.events.AppEventsHelper
import com.landetor.classes.startFeedServer
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.SharedPrefsManager

/** The catalogue loading job: download from the stand-in feed server, decrypt, parse, store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkServiceTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * `sharedPreferences` is assigned after construction. The one manager instance is shared with
     * the events helper and `AppUtils`, so the assertions read the same file the service writes.
     */
    private val prefs = SharedPrefsManager().apply {
        sharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }
    private val events = AppEventsHelper(prefs, context)
    /**
     * Each `databaseBuilder` builds a named, file-backed database on the test application, and
     * only its DAO is kept. The tests query the repository that wraps it.
     */
    private val ringtones = RingtonesRepository(context,
        Room.databaseBuilder(context, RingtonesDatabase::class.java, "ringtones_db").build().categoryDao)
    private val wallpapers = WallpapersRepository(context,
        Room.databaseBuilder(context, WallpapersDatabase::class.java, "wallpapers_db").build().categoryDao)
    /**
     * The service gets the same ringtones and wallpapers repositories the tests read. The live
     * wallpaper repository is built inline and never inspected.
     */
    private val service = NetworkService(context, ringtones, wallpapers,
        LiveWallpaperRepository(context, Room.databaseBuilder(context, LiveWallpaperDatabase::class.java, "live_wallpapers_db").build().liveWallpaperDao),
        AppUtils(context, events, prefs), DecryptionHelper(), events)

    /**
     * Turns a callback-style fetch into a result. `start` receives a lambda that stores the
     * Boolean, and the loop idles the main looper and sleeps 10 ms until a value arrives. It gives
     * up after 60 s and returns null, so `assertEquals(true, ...)` fails instead of hanging.
     */
    private fun fetch(start: ((Boolean) -> Unit) -> Unit): Boolean? {
        var result: Boolean? = null
        start { result = it }
        val deadline = System.currentTimeMillis() + 60000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result
    }

    @Test
    fun ringtonesFeedIsStored() {
        // The bound reference has the type `((Boolean) -> Unit) -> Unit` that `fetch` expects, and
        // true means the download, decryption and storing succeeded.
        assertEquals(true, fetch(service::fetchAndStoreRingtonesData))
        // An empty query with "de" returns every category with its German name, in stored order.
        val categories = runBlocking { ringtones.searchCategories("", "de") }
        assertEquals(listOf("Pop", "Klassik", "Natur", "Premium-Hits"), categories.map { it.catName.catName })
        // `lock_type` per category in the same order: the first two have 1, "Natur" has 2 and
        // "Premium-Hits" has 3.
        assertEquals(listOf(1, 1, 2, 3), categories.map { it.category.lock_type })
        val pop = runBlocking { ringtones.searchRingtones("") }.filter { it.ringtone.categoryID == "pop" }
        assertEquals(listOf("Bright Morning", "Dance Beat", "City Lights"), pop.map { it.ringtone.name })
        // The second pop ringtone's length is stored already formatted as "00:03".
        assertEquals("00:03", pop[1].ringtone.duration)
        // After this fetch the events helper lists only "pop-1" as free.
        assertEquals(listOf("pop-1"), events.freeRingtones)
        // The service writes the pop category's id under this prefs key.
        assertEquals("pop", prefs.sharedPreferences.getString("SINGLE_RINGTONES_CAT_ID", null))
    }

    @Test
    fun wallpapersFeedIsStored() {
        assertEquals(true, fetch(service::fetchAndStoreWallpapersData))
        val categories = runBlocking { wallpapers.searchCategories("", "en") }
        assertEquals(listOf("Abstract", "Landscapes", "Animals"), categories.map { it.catName.catName })
        val animals = runBlocking { wallpapers.searchWallpapers("") }.filter { it.wallpaper.categoryID == "animals" }
        assertEquals(listOf("animals-1", "animals-2"), animals.map { it.wallpaper.id })
        // The stored image URL carries the port of the server the feed came from, so stored links
        // follow the feed's host rather than a fixed one.
        assertEquals(server.address.port, java.net.URL(animals[0].wallpaper.full_image_url).port)
    }

    @Test
    fun badFeedKeepsTheStoredCatalogueAndFavorites() {
        assertEquals(true, fetch(service::fetchAndStoreRingtonesData))
        // The favorite is set before the failing fetch so the test can check that it survives.
        runBlocking { ringtones.setFavorite("nature-2", true) }
        // The same JSON unencrypted: decryption fails and the stored data stays.
        server.createContext("/plain/ringtones.txt") { exchange ->
            val body = java.io.File("stubs/feedserver/ringtones.json").readBytes()
            // The exact body length is sent, so the client reads the full plain JSON.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        // The property is JVM-wide, so it is put back in `finally` even when the assertion throws.
        // Otherwise later tests in the class would load the plain feed.
        System.setProperty("feed.server", "http://127.0.0.1:${server.address.port}/plain")
        try {
            assertEquals(false, fetch(service::fetchAndStoreRingtonesData))
        } finally {
            System.setProperty("feed.server", "http://127.0.0.1:${server.address.port}")
        }
        // All four categories from the first fetch are still there after the failed one.
        assertEquals(4, runBlocking { ringtones.searchCategories("", "en") }.size)
        val favorites = runBlocking { ringtones.searchRingtones("") }.filter { it.ringtoneFavorites?.favorite == true }
        assertEquals(listOf("nature-2"), favorites.map { it.ringtone.id })
    }

    companion object {
        /**
         * One server for all tests of the class, started before the first and stopped after the
         * last.
         */
        lateinit var server: HttpServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = startFeedServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop(0)
    }
}
