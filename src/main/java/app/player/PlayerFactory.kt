package app.player

import aa.CacheDataSourceFactory
import aa.CacheFactory
import aa.LeastRecentlyUsedCacheEvictor
import android.content.Context
import androidx.room.l0_2
import b8.BufferLoadControl
import b8.ExoPlayerImpl
import b8.PlayerBuilder
import c9.MediaSourceBuilder
import e8.DataSourceFactory
import hf.PlayerComponent
import java.io.File
import xc.LanguageUtils
import z9.BufferAllocator
import z9.HttpFactory

/**
 * Factory responsible for creating and configuring ExoPlayer instances
 * with buffer control and caching support.
 */
abstract class PlayerFactory : PlayerComponent {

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
        fun createPlayer(languageUtils: LanguageUtils, context: Context): ExoPlayerImpl {
            val loadControl = createLoadControl()
            
            val httpDataSourceFactory = createHttpDataSourceFactory()
            val upstreamFactory = createUpstreamDataSourceFactory(context)
            val cacheFactory = createCacheDataSourceFactory(context, upstreamFactory, httpDataSourceFactory)

            val builder = PlayerBuilder(context)
            // The builder may only be changed before it has been built
            l0_2.o(!builder.buildCalled)
            builder.loadControl = loadControl
            val mediaSourceFactory = MediaSourceBuilder(cacheFactory)
            l0_2.o(!builder.buildCalled)
            builder.mediaSourceFactory = mediaSourceFactory
            l0_2.o(!builder.buildCalled)
            // Marking the builder as built before constructing the player makes any later setter
            // guarded by l0_2.o fail on this builder.
            builder.buildCalled = true
            return ExoPlayerImpl(builder)
        }

        /**
         * Configures buffer control settings for playback.
         */
        private fun createLoadControl(): BufferLoadControl {
            // These checks enforce 0 <= both playback thresholds <= MIN_BUFFER_MS <=
            // MAX_BUFFER_MS. With the current values that is 0 <= 1 <= 1024 <= 10240, so a
            // constant change that breaks the order fails here before the control is built.
            BufferLoadControl.assertGreaterOrEqual(BUFFER_FOR_PLAYBACK_MS, 0, "bufferForPlaybackMs", "0")
            BufferLoadControl.assertGreaterOrEqual(BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS, 0, "bufferForPlaybackAfterRebufferMs", "0")
            BufferLoadControl.assertGreaterOrEqual(MIN_BUFFER_MS, BUFFER_FOR_PLAYBACK_MS, "minBufferMs", "bufferForPlaybackMs")
            BufferLoadControl.assertGreaterOrEqual(MIN_BUFFER_MS, BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS, "minBufferMs", "bufferForPlaybackAfterRebufferMs")
            BufferLoadControl.assertGreaterOrEqual(MAX_BUFFER_MS, MIN_BUFFER_MS, "maxBufferMs", "minBufferMs")
            val allocator = BufferAllocator()
            return BufferLoadControl(
                allocator,
                MIN_BUFFER_MS,
                MAX_BUFFER_MS,
                BUFFER_FOR_PLAYBACK_MS,
                BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS
            )
        }

        /**
         * Creates an HTTP data source factory that allows cross-protocol redirects.
         */
        private fun createHttpDataSourceFactory(): HttpFactory {
            return HttpFactory().apply {
                // Without this, a redirect between http and https would not be followed.
                allowCrossProtocolRedirects = true
            }
        }

        /**
         * Creates the context-based factory that is handed to the cache.
         */
        private fun createUpstreamDataSourceFactory(
            context: Context
        ): DataSourceFactory {
            return DataSourceFactory(context)
        }

        /**
         * Creates a cache-backed data source factory on top of the HTTP factory.
         */
        private fun createCacheDataSourceFactory(
            context: Context,
            upstreamFactory: DataSourceFactory,
            httpDataSourceFactory: HttpFactory
        ): CacheFactory {
            // The cache lives under filesDir rather than cacheDir, so the system does not clear it
            // on low storage; the evictor below bounds its size.
            val cacheDirectory = File(
                context.filesDir,
                CACHE_DIRECTORY
            )

            // Caps the cache at 104,857,600 bytes and evicts least recently used entries first.
            val cache = CacheDataSourceFactory(
                cacheDirectory,
                LeastRecentlyUsedCacheEvictor(CACHE_SIZE_BYTES),
                upstreamFactory
            )

            return CacheFactory().apply {
                cacheDataSourceFactory = cache
                upstreamDataSourceFactory = httpDataSourceFactory
            }
        }
    }
}
