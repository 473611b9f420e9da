package app.player

import android.content.Context
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import utils.LanguageUtils

/**
 * Factory responsible for creating and configuring ExoPlayer instances
 * with buffer control and caching support.
 */
abstract class PlayerFactory {

    companion object {
        // Default buffer sizes in milliseconds
        private const val MIN_BUFFER_MS = 1024
        /**
         * Ten times the minimum, so 10240 ms.
         */
        private const val MAX_BUFFER_MS = MIN_BUFFER_MS * 10
        /**
         * Must stay between 0 and MIN_BUFFER_MS, as createLoadControl checks.
         */
        private const val BUFFER_FOR_PLAYBACK_MS = 1
        private const val BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 1
        
        // Cache configuration
        private const val CACHE_SIZE_BYTES = 100 * 1024 * 1024L // 100MB
        private const val CACHE_DIRECTORY = "exo_player_cache"

        /**
         * Creates an ExoPlayer instance with a small load-control buffer and an on-disk cache.
         *
         * @param context Application context
         * @return Configured ExoPlayer instance
         */
        @JvmStatic
        fun createPlayer(context: Context): SimpleExoPlayer = createPlayer(LanguageUtils, context)

        @JvmStatic
        fun createPlayer(languageUtils: LanguageUtils, context: Context): SimpleExoPlayer {
            val loadControl = createLoadControl()
            
            val httpDataSourceFactory = createHttpDataSourceFactory()
            val databaseProvider = createDatabaseProvider(context)
            val cacheFactory = createCacheDataSourceFactory(context, databaseProvider, httpDataSourceFactory)

            val builder = SimpleExoPlayer.Builder(context)
            builder.setLoadControl(loadControl)
            val mediaSourceFactory = DefaultMediaSourceFactory(cacheFactory)
            builder.setMediaSourceFactory(mediaSourceFactory)
            return builder.build()
        }

        /**
         * Configures buffer control settings for playback.
         */
        private fun createLoadControl(): DefaultLoadControl {
            // The builder checks 0 <= both playback thresholds <= MIN_BUFFER_MS <= MAX_BUFFER_MS.
            // With the current values that is 0 <= 1 <= 1024 <= 10240, so a constant change that
            // breaks the order fails here before the control is built.
            val allocator = DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE)
            return DefaultLoadControl.Builder().setAllocator(allocator).setBufferDurationsMs(
                MIN_BUFFER_MS,
                MAX_BUFFER_MS,
                BUFFER_FOR_PLAYBACK_MS,
                BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS
            ).build()
        }

        /**
         * Creates an HTTP data source factory that allows cross-protocol redirects.
         */
        private fun createHttpDataSourceFactory(): DefaultHttpDataSource.Factory {
            // Without this, a redirect between http and https would not be followed.
            return DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
        }

        /**
         * Creates the database provider that the cache keeps its index in.
         */
        private fun createDatabaseProvider(
            context: Context
        ): ExoDatabaseProvider {
            return ExoDatabaseProvider(context)
        }

        /**
         * Creates a cache-backed data source factory on top of the HTTP factory.
         */
        private fun createCacheDataSourceFactory(
            context: Context,
            databaseProvider: ExoDatabaseProvider,
            httpDataSourceFactory: DefaultHttpDataSource.Factory
        ): CacheDataSource.Factory {
            // The cache lives under filesDir rather than cacheDir, so the system does not clear it
            // on low storage; the evictor below bounds its size.
            val cacheDirectory = File(
                context.filesDir,
                CACHE_DIRECTORY
            )

            // Caps the cache at 104,857,600 bytes and evicts least recently used entries first.
            val cache = SimpleCache(
                cacheDirectory,
                LeastRecentlyUsedCacheEvictor(CACHE_SIZE_BYTES),
                databaseProvider
            )

            return CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(httpDataSourceFactory)
        }
    }
}
