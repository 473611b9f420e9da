/*
 * Holds one lazily built, cached instance per dependency. Each property wraps a ProviderFactory,
 * keyed by an integer id, in DoubleCheck. The first get builds the object and each later get
 * returns the same one. ProviderFactory receives this component along with the id. The accessor
 * functions at the end just call get on the matching provider.
 */
package app.injection

import android.app.Application
import android.content.Context
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import javax.inject.Provider
import t3.AppDependencies

/**
 * The app's singleton component: one shared instance for each ProviderFactory id that the app
 * asks for, built on first use. BaseApplication hands it out to EntryPoints.
 */
class AppComponent(val application: Application) : AppDependencies, GeneratedComponent {
    class ContextHolder(val context: Context)

    /**
     * This is built eagerly from the application. The providers below build nothing until their
     * first get.
     */
    val contextHolder = ContextHolder(application)

    /**
     * DoubleCheck makes each property a singleton. The first get calls ProviderFactory with this
     * id under a lock and caches the result, and later gets return that cached object. Different
     * ids give separate objects even for the same type: exoPlayer (4) and foregroundPlayer (60)
     * are two distinct SimpleExoPlayer instances.
     */
    private fun <T> provider(id: Int): Provider<T> = DoubleCheck.provider(ProviderFactory<T>(this, id))

    /**
     * The ids are neither in declaration order nor contiguous, so 34 to 51 and 53 to 54 are
     * absent. The id is the only input that differs between these calls. Reordering lines changes
     * nothing, but changing an id changes which object a property gets.
     */
    val appEventsHelper: Provider<com.landetor.core.events.AppEventsHelper> = provider(0)
    val musicServiceProvider: Provider<com.landetor.core.exoplayer.MusicService> = provider(3)
    val exoPlayer: Provider<com.google.android.exoplayer2.SimpleExoPlayer> = provider(4)
    val sharedPrefsManager: Provider<prefs.SharedPrefsManager> = provider(1)
    val adsConfigRepository: Provider<app.ads.config.AdsConfigRepository> = provider(2)
    val utils: Provider<app.storage2.AppUtils> = provider(5)
    val ringtonesRepository: Provider<com.landetor.core.database.ringtones.repository.RingtonesRepository> = provider(6)
    val ringtonesCategoryDao: Provider<com.landetor.core.database.ringtones.RingtonesDao> = provider(7)
    val ringtonesDatabase: Provider<com.landetor.core.database.ringtones.RingtonesDatabase> = provider(8)
    val adsManager: Provider<com.landetor.core.ads.AdsManager> = provider(9)
    val adsLoader: Provider<app.ads.loader.AdsLoader> = provider(10)
    val adsRevenueHelper: Provider<com.landetor.core.ads.ltv.AdsRevenueHelper> = provider(11)
    val appOpenAdManager: Provider<ads.AppOpenAdManager> = provider(12)
    val bannerAdsLoader: Provider<app.ads.banner.BannerAdsLoader> = provider(13)
    val rewardedVideoHelper: Provider<app.ads.rewarded.RewardedVideoHelper> = provider(14)
    val billingRepository: Provider<app.billing.BillingRepository> = provider(15)
    val purchasesRepository: Provider<app.billing.data.PurchasesRepository> = provider(16)
    val purchaseDao: Provider<purchases.PurchaseDao> = provider(17)
    val purchasesDatabase: Provider<db.PurchasesDatabase> = provider(18)
    val analyticsHelper: Provider<app.ads.config.AnalyticsHelper> = provider(19)
    val currencyConversionHelper: Provider<com.currencyconv.currencyconverter.CurrencyConversionHelper> = provider(20)
    val adsCallbacks: Provider<app.ads.callbacks.AdsCallbacks> = provider(21)
    val networkServiceProvider: Provider<com.landetor.core.network.NetworkService> = provider(22)
    val wallpapersRepository: Provider<com.landetor.core.database.wallpapers.repository.WallpapersRepository> = provider(23)
    val wallpapersCategoryDao: Provider<com.landetor.core.database.wallpapers.WallpapersDao> = provider(24)
    val wallpapersDatabase: Provider<com.landetor.core.database.wallpapers.WallpapersDatabase> = provider(25)
    val liveWallpaperRepository: Provider<com.landetor.core.database.livewallpapers.repository.LiveWallpaperRepository> = provider(26)
    val liveWallpaperDao: Provider<com.landetor.core.database.livewallpapers.LiveWallpaperDao> = provider(27)
    val liveWallpaperDatabase: Provider<com.landetor.core.database.livewallpapers.LiveWallpaperDatabase> = provider(28)
    val decryptionHelper: Provider<com.landetor.core.decryption.DecryptionHelper> = provider(29)
    val sharedPrefsHolder: Provider<app.storage2.SharedPrefsHolder> = provider(30)
    val permissionsManager: Provider<com.landetor.core.permissions.PermissionsManager> = provider(31)
    /**
     * Every caller shares one DownloadManager here, so its downloadState and typeOfSetAsType are
     * seen by all of them.
     */
    val downloadManager: Provider<app.download.DownloadManager> = provider(32)
    val userSettingsProvider: Provider<com.landetor.core.usersettings.UserSettings> = provider(33)
    val musicServiceConnection: Provider<app.music.connection.MusicServiceConnection> = provider(52)
    val classicalMusicRepository: Provider<com.landetor.core.database.classicalmusic.repository.ClassicalMusicRepository> = provider(55)
    val classicalMusicDao: Provider<com.landetor.core.database.classicalmusic.dao.ClassicalMusicDao> = provider(56)
    val classicalMusicDatabase: Provider<com.landetor.core.database.classicalmusic.ClassicalMusicDatabase> = provider(57)
    val appSessionTracker: Provider<app.session.AppSessionTracker> = provider(58)
    val dataSourceFactory: Provider<com.google.android.exoplayer2.upstream.DataSource.Factory> = provider(59)
    val foregroundPlayer: Provider<com.google.android.exoplayer2.SimpleExoPlayer> = provider(60)
    val audioAttributes: Provider<com.google.android.exoplayer2.audio.AudioAttributes> = provider(61)

    /** Builds the ringtone player (ProviderFactory id 4). */
    val playerModule = app.player.PlayerFactory

    /**
     * Each accessor calls get on its provider, so repeated calls return the one shared instance
     * built on the first call. Only these ten dependencies have accessors. The rest are reached
     * through the provider properties.
     */
    fun appEventsHelper() = appEventsHelper.get()
    fun adsConfigRepository() = adsConfigRepository.get()
    fun appUtils() = utils.get()
    fun ringtonesRepository() = ringtonesRepository.get()
    fun wallpapersRepository() = wallpapersRepository.get()
    fun adsManager() = adsManager.get()
    fun rewardedVideoHelper() = rewardedVideoHelper.get()
    fun billingRepository() = billingRepository.get()
    fun userSettings() = userSettingsProvider.get()
    fun permissionsManager() = permissionsManager.get()
}
