/*
 * Supplies the objects of the app's dependency graph through one Provider class, where the integer
 * id given at construction picks what get() builds. Each branch gets its own dependencies by
 * calling get() on other providers held by the component. Asking for one object can therefore
 * build a whole chain, such as a repository pulling its DAO, which pulls its Room database. Most
 * branches take the application context from the component's context holder through NullGuard.
 * get() builds a new object on every call, so any sharing depends on how the component wraps these
 * providers.
 */
package app.injection

import android.content.Context

import app.ads.banner.BannerAdsLoader
import app.ads.callbacks.AdsCallbacks
import app.ads.config.AdsConfigRepository
import app.ads.config.AnalyticsHelper
import app.ads.loader.AdsLoader
import app.ads.rewarded.RewardedVideoHelper
import app.billing.BillingRepository
import app.billing.data.PurchasesRepository
import app.download.DownloadManager
import com.landetor.core.events.AppEventsHelper
import app.messaging.TokenCompleteListener
import app.music.connection.MusicServiceConnection
import prefs.SharedPrefsManager
import app.session.AppSessionTracker
import com.landetor.core.usersettings.UserSettings
import app.storage2.AppUtils
import app.storage2.SharedPrefsHolder
import gb.NullGuard
import ads.AppOpenAdManager
import androidx.room.Room

import com.landetor.core.ads.AdsManager
import com.landetor.core.ads.ltv.AdsRevenueHelper
import com.landetor.core.database.classicalmusic.ClassicalMusicDatabase
import com.landetor.core.database.classicalmusic.repository.ClassicalMusicRepository
import com.landetor.core.database.livewallpapers.LiveWallpaperDatabase
import com.landetor.core.database.livewallpapers.repository.LiveWallpaperRepository
import com.landetor.core.database.ringtones.RingtonesDatabase
import com.landetor.core.database.ringtones.repository.RingtonesRepository
import com.landetor.core.database.wallpapers.WallpapersDatabase
import com.landetor.core.database.wallpapers.repository.WallpapersRepository
import com.landetor.core.decryption.DecryptionHelper
import com.landetor.core.exoplayer.MusicService
import com.landetor.core.network.NetworkService
import com.landetor.core.permissions.PermissionsManager
import com.currencyconv.currencyconverter.CurrencyConversionHelper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.messaging.FirebaseMessaging

import db.PurchasesDatabase

import java.io.File
import javax.inject.Provider

/**
 * Only the caller keeps providerId and T matched. Because T is erased, each `as T` below is
 * unchecked. A mismatch is not caught in get() and shows up later as a ClassCastException where
 * the value is used as its expected type.
 */
class ProviderFactory<T>
(private val component: AppComponent, private val providerId: Int) : Provider<T> {
    @Suppress("UNCHECKED_CAST")
    override fun get(): T = when (providerId) {
        0 -> AppEventsHelper(component.sharedPrefsManager.get(), NullGuard.ensureNotNull(component.contextHolder.context)) as T
        1 -> {
            val context = NullGuard.ensureNotNull(component.contextHolder.context)
            // The preferences are assigned inside apply, so the manager comes back already bound
            // to a private-mode file named after the package.
            SharedPrefsManager().apply {
                sharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            } as T
        }
        2 -> AdsConfigRepository(NullGuard.ensureNotNull(component.contextHolder.context)) as T
        // The player comes from the component's exoPlayer provider, so building MusicService also
        // builds whatever that provider creates.
        3 -> MusicService(component.exoPlayer.get(), component.utils.get(), component.ringtonesRepository.get(), component.appEventsHelper.get()) as T
        4 -> component.playerModule.createPlayer(NullGuard.ensureNotNull(component.contextHolder.context)) as T
        5 -> AppUtils(NullGuard.ensureNotNull(component.contextHolder.context), component.appEventsHelper.get(), component.sharedPrefsManager.get()) as T
        6 -> RingtonesRepository(NullGuard.ensureNotNull(component.contextHolder.context), component.ringtonesCategoryDao.get()) as T
        // Reads categoryDao from the database returned by the component's ringtonesDatabase
        // provider, so asking for this DAO also asks for that database.
        7 -> NullGuard.ensureNotNull(component.ringtonesDatabase.get().categoryDao) as T
        // With fallbackToDestructiveMigration, a stored schema version that has no Migration path
        // makes Room drop and recreate the tables. Ringtone data is lost rather than the open
        // failing. The wallpaper, live wallpaper and classical music databases below behave the
        // same way.
        8 -> Room.databaseBuilder(NullGuard.ensureNotNull(component.contextHolder.context), RingtonesDatabase::class.java, "ringtones_db").fallbackToDestructiveMigration().build() as T
        // Resolving AdsManager also resolves the loaders, billing repository, callbacks, utils and
        // preferences it takes through their providers.
        9 -> AdsManager(NullGuard.ensureNotNull(component.contextHolder.context), component.adsLoader.get(), component.adsConfigRepository.get(), component.appOpenAdManager.get(), component.bannerAdsLoader.get(), component.rewardedVideoHelper.get(), component.billingRepository.get(), component.utils.get(), component.adsCallbacks.get(), component.sharedPrefsManager.get(), component.appEventsHelper.get()) as T
        // AdsLoader, AppOpenAdManager and BannerAdsLoader take the same five inputs: context,
        // revenue helper, events helper, config repository and utils.
        10 -> AdsLoader(NullGuard.ensureNotNull(component.contextHolder.context), component.adsRevenueHelper.get(), component.appEventsHelper.get(), component.adsConfigRepository.get(), component.utils.get()) as T
        11 -> AdsRevenueHelper(component.sharedPrefsManager.get(), component.appEventsHelper.get()) as T
        12 -> AppOpenAdManager(NullGuard.ensureNotNull(component.contextHolder.context), component.adsRevenueHelper.get(), component.appEventsHelper.get(), component.adsConfigRepository.get(), component.utils.get()) as T
        13 -> BannerAdsLoader(NullGuard.ensureNotNull(component.contextHolder.context), component.adsRevenueHelper.get(), component.appEventsHelper.get(), component.adsConfigRepository.get(), component.utils.get()) as T
        14 -> RewardedVideoHelper(NullGuard.ensureNotNull(component.contextHolder.context), component.utils.get(), component.adsRevenueHelper.get(), component.adsConfigRepository.get(), component.sharedPrefsManager.get(), component.appEventsHelper.get()) as T
        15 -> BillingRepository(NullGuard.ensureNotNull(component.contextHolder.context), component.purchasesRepository.get(), component.analyticsHelper.get(), component.adsConfigRepository.get(), component.currencyConversionHelper.get(), component.adsRevenueHelper.get(), component.appEventsHelper.get()) as T
        16 -> PurchasesRepository(NullGuard.ensureNotNull(component.contextHolder.context), component.purchaseDao.get()) as T
        17 -> NullGuard.ensureNotNull(component.purchasesDatabase.get().purchaseDao()) as T
        // This builder has no destructive fallback. A schema version change without a registered
        // Migration makes Room throw when the database is opened, instead of wiping purchase
        // records.
        18 -> Room.databaseBuilder(NullGuard.ensureNotNull(component.contextHolder.context), PurchasesDatabase::class.java, "purchases_db").build() as T
        19 -> {
            val context = NullGuard.ensureNotNull(component.contextHolder.context)
            val analyticsHelper = AnalyticsHelper()
            // The default FirebaseApp is initialized before the Analytics and Messaging instances
            // are requested. FirebaseMessaging.getInstance throws IllegalStateException when no
            // default app exists.
            FirebaseApp.initializeApp(context)
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true)
            // The token request completes asynchronously. The listener holds the same
            // analyticsHelper that this branch returns, so it can run after get() has already
            // returned.
            FirebaseMessaging.getInstance().token.addOnCompleteListener(TokenCompleteListener(analyticsHelper, 0))
            context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            // Creates the default ("us-central1") functions instance
            FirebaseFunctions.getInstance()
            analyticsHelper as T
        }
        20 -> CurrencyConversionHelper(NullGuard.ensureNotNull(component.contextHolder.context)) as T
        21 -> AdsCallbacks(NullGuard.ensureNotNull(component.contextHolder.context), component.adsConfigRepository.get(), component.appEventsHelper.get(), component.adsRevenueHelper.get()) as T
        // NetworkService takes the ringtone, wallpaper and live wallpaper repositories, so
        // resolving it builds all three repository, DAO and database chains.
        22 -> NetworkService(NullGuard.ensureNotNull(component.contextHolder.context), component.ringtonesRepository.get(), component.wallpapersRepository.get(), component.liveWallpaperRepository.get(), component.utils.get(), component.decryptionHelper.get(), component.appEventsHelper.get()) as T
        23 -> WallpapersRepository(NullGuard.ensureNotNull(component.contextHolder.context), component.wallpapersCategoryDao.get()) as T
        24 -> NullGuard.ensureNotNull(component.wallpapersDatabase.get().categoryDao) as T
        25 -> Room.databaseBuilder(NullGuard.ensureNotNull(component.contextHolder.context), WallpapersDatabase::class.java, "wallpapers_db").fallbackToDestructiveMigration().build() as T
        26 -> LiveWallpaperRepository(NullGuard.ensureNotNull(component.contextHolder.context), component.liveWallpaperDao.get()) as T
        27 -> NullGuard.ensureNotNull(component.liveWallpaperDatabase.get().liveWallpaperDao) as T
        28 -> Room.databaseBuilder(NullGuard.ensureNotNull(component.contextHolder.context), LiveWallpaperDatabase::class.java, "live_wallpapers_db").fallbackToDestructiveMigration().build() as T
        29 -> DecryptionHelper() as T
        30 -> SharedPrefsHolder(component.sharedPrefsManager.get(), NullGuard.ensureNotNull(component.contextHolder.context)) as T
        31 -> PermissionsManager(NullGuard.ensureNotNull(component.contextHolder.context), component.appEventsHelper.get(), component.sharedPrefsManager.get()) as T
        32 -> DownloadManager(NullGuard.ensureNotNull(component.contextHolder.context)) as T
        33 -> UserSettings(component.sharedPrefsManager.get(), NullGuard.ensureNotNull(component.contextHolder.context)) as T
        // Ids 34 to 51, 53 and 54 have no branch and fall through to the AssertionError, as does
        // any other unlisted id.
        52 -> MusicServiceConnection(NullGuard.ensureNotNull(component.contextHolder.context)) as T
        55 -> ClassicalMusicRepository(NullGuard.ensureNotNull(component.contextHolder.context), component.classicalMusicDao.get()) as T
        56 -> NullGuard.ensureNotNull(component.classicalMusicDatabase.get().categoryDao) as T
        57 -> Room.databaseBuilder(NullGuard.ensureNotNull(component.contextHolder.context), ClassicalMusicDatabase::class.java, "classical_music_db").fallbackToDestructiveMigration().build() as T
        58 -> AppSessionTracker(component.sharedPrefsManager.get()) as T
        59 -> {
            val context = NullGuard.ensureNotNull(component.contextHolder.context)
            // Allowing cross-protocol redirects lets a request follow a redirect between http and
            // https. Without it, such redirects fail.
            val httpDataSourceFactory = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
            val databaseProvider = ExoDatabaseProvider(context)
            // The cache lives under filesDir rather than cacheDir, so the system does not clear it
            // when storage runs low.
            val cacheDir = File(context.filesDir, "exo_player_cache_foreground_player")
            // The evictor's limit is 209715200 bytes, which is 200 MiB; past that, the least
            // recently used cached spans are deleted. SimpleCache locks its folder, so building a
            // second instance on this folder while the first is alive throws
            // IllegalStateException. This id must therefore resolve once per process.
            val cache = SimpleCache(cacheDir, LeastRecentlyUsedCacheEvictor(209715200L), databaseProvider)
            // Reads are served from the cache first. Only on a miss do they go to the HTTP
            // factory, and the fetched data is then written into the cache.
            val cacheDataSourceFactory = CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(httpDataSourceFactory)
            // DefaultDataSourceFactory sends file, asset and content URIs to local sources and
            // passes network URIs through the caching factory.
            DefaultDataSourceFactory(context, cacheDataSourceFactory) as T
        }
        60 -> {
            val context = NullGuard.ensureNotNull(component.contextHolder.context)
            val audioAttributes = component.audioAttributes.get()
            // The arguments are minBufferMs 1024, maxBufferMs 10240, bufferForPlaybackMs 1 and
            // bufferForPlaybackAfterRebufferMs 1. Playback starts or resumes once 1 ms is
            // buffered, and loading aims to keep between about 1 and 10 seconds ahead.
            val loadControl = DefaultLoadControl.Builder().setBufferDurationsMs(1024, 10240, 1, 1).build()
            val player = SimpleExoPlayer.Builder(context)
                .setLoadControl(loadControl)
                .build()
            // Let the player manage audio focus and pause when audio becomes noisy
            player.setAudioAttributes(audioAttributes, true)
            player.setHandleAudioBecomingNoisy(true)
            player as T
        }
        // Music content with media usage. Because branch 60 enables audio focus handling, these
        // attributes decide how that player reacts when another app takes focus.
        61 -> AudioAttributes.Builder()
            .setContentType(C.CONTENT_TYPE_MUSIC)
            .setUsage(C.USAGE_MEDIA)
            .build() as T
        else -> throw AssertionError(providerId)
    }
}
