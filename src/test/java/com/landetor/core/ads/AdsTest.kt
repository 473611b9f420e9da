/*
 * Tests AdsManager built from a new AppComponent on a plain Application, with a set-up bare
 * Activity stored in AdsManager.currentActivity. JUnit makes a new instance of the test class for
 * each test, so every test gets its own activity controller and manager. closeShownAd counts an ad
 * as shown when a dialog is showing, and dismisses it. Expected counts come from the capping
 * values in configRepository, so the assertions follow whatever the config holds.
 */
package com.landetor.core.ads

import ads.RewardedVideoEvent
import ads.fullscreen.FullscreenNativeAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.landetor.core.ads.interstitial.BaseInterstitialAd.InterstitialAdType
import com.landetor.core.ads.nativeads.BaseNativeAd.OverlayNativeAdSubType
import adscap.OnResumeCapListener
import android.app.Activity
import android.os.Looper
import app.injection.AppComponent
import com.landetor.core.ads.nativeads.BaseNativeAd.NativeAdScreenType
import com.landetor.core.firebase.json.dataclasses.AdsCap
import android.widget.TextView
import com.bestringtonesapps.smsringtones.R
import ui.nativead.list.RingtoneListNativeAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdsTest {
    /**
     * setup takes the activity through create, start, resume and visible before any test runs.
     */
    private val controller = Robolectric.buildActivity(Activity::class.java).setup()
    private val adsManager = AppComponent(RuntimeEnvironment.getApplication()).adsManager()
    private val looper = shadowOf(Looper.getMainLooper())

    /**
     * init runs after the field initializers above it, so the controller already exists here.
     */
    init {
        AdsManager.currentActivity = controller.get()
    }

    /** Closes the ad page showing, if any; true when one showed. */
    private fun closeShownAd(): Boolean {
        // getLatestDialog is null when no dialog was ever shown; takeIf skips one already closed,
        // so a dialog is not counted twice.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return false
        dialog.dismiss()
        // idle lets the dismiss listeners run before the next step.
        looper.idle()
        return true
    }

    @Test
    fun appOpenAdShowsOnReturnToTheAppAtMostTheCappedNumberOfTimes() {
        // The resume cap is replaced before observeBg starts watching for the app going to
        // background and back.
        adsManager.onResumeCap = AdsCap(AdsCap.AdCapType.ON_RESUME, OnResumeCapListener(adsManager), adsManager.capStorage)
        adsManager.observeBg()
        var shown = 0
        repeat(3) {
            // Each round sends the activity to the background for one fake second and brings it
            // back, then counts an ad page if one is showing.
            controller.pause().stop()
            looper.idleFor(Duration.ofSeconds(1))
            controller.restart().resume()
            looper.idle()
            if (closeShownAd()) shown++
        }
        assertEquals(adsManager.configRepository.getAdsOnResume().capping, shown)
    }

    @Test
    fun rewardedVideoEarnsItsRewardWhenWatched() {
        val helper = adsManager.rewardedVideoHelper
        val events = ArrayList<RewardedVideoEvent>()
        // observeForever records every event; only the first two are compared, so any later ones
        // are ignored.
        helper.events.observeForever { events.add(it) }
        adsManager.loadRewarded()
        looper.idle()
        helper.show(false)
        looper.idle()
        closeShownAd()
        // The reward must be earned as the second event, right after the load and before anything
        // else is recorded.
        assertEquals(listOf(RewardedVideoEvent.Loaded, RewardedVideoEvent.RewardEarned), events.take(2))
    }

    @Test
    fun setAsInterstitialShowsAfterASetAsWithinTheCap() {
        var shown = 0
        // Four rounds, each loading the ringtone module's ads before asking for the set-as ad.
        repeat(4) {
            adsManager.loadModuleAds(AdsManager.AdModuleType.RINGTONE_TYPE)
            looper.idle()
            var done = false
            adsManager.showSetAsAd(AdsManager.AdModuleType.RINGTONE_TYPE) { done = true }
            looper.idle()
            if (closeShownAd()) shown++
            assertTrue(done)
        }
        assertEquals(adsManager.configRepository.getAdsOnSetAs().capping, shown)
    }

    @Test
    fun setAsNativeAdShowsFirstWhenTheConfigSaysSo() {
        val setAs = adsManager.configRepository.adsKeys.adsOnSetAs
        // Rewrites the set-as remote config default from "nativeFirst":false to
        // "nativeFirst":true; the replace only matches that exact text.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(setAs.key to setAs.defaultValue.toString().replace("\"nativeFirst\":false", "\"nativeFirst\":true")))
        val loader = adsManager.nativeAdsLoader
        val ad = FullscreenNativeAd(OverlayNativeAdSubType.BOTTOM_SET_AS, loader.context, loader.configRepository.getAdsOnSetAs().adIDS.native,
            loader.adsRevenueHelper, loader.eventsHelper, loader.utils)
        loader.loadAds(listOf(ad))
        adsManager.loadModuleAds(AdsManager.AdModuleType.RINGTONE_TYPE)
        looper.idle()
        var done = false
        adsManager.showSetAsAd(AdsManager.AdModuleType.RINGTONE_TYPE) { done = true }
        // The native ad shows while no ad dialog does and the interstitial stays loaded, so the
        // interstitial was not used for this set-as.
        assertTrue(ad.isVisible() && !closeShownAd() && adsManager.interstitialAdsManager.isAdLoaded(InterstitialAdType.ON_SET_AS))
        ad.close()
        // The set-as callback has run once the native ad was closed.
        assertTrue(done)
    }

    @Test
    fun listNativeAdLoadsItsRowAndIsKeptForTheModuleSwitch() {
        val loader = adsManager.nativeAdsLoader
        loader.loadAds(listOf(RingtoneListNativeAd(loader.context, loader.configRepository.getAdsList().adIDS[0].adID!!, 7,
            loader.adsRevenueHelper, loader.eventsHelper)))
        looper.idle()
        // The list ad loaded through the native loader must turn up in the banner loader's list;
        // single fails unless exactly one matches.
        val ad = adsManager.bannerAdsLoader.nativeAds.single { it.screenType == NativeAdScreenType.RINGTONE_LIST_NATIVE }
        assertTrue(adsManager.canShowNativeAd(ad))
        // The manager's ads state holds this ad as its current value.
        assertEquals(ad, adsManager.adsState.value)
        // The row's headline view must carry the loaded ad's headline text.
        assertEquals("Plain ad", ad.getAdView()!!.findViewById<TextView>(R.id.appinstall_headline)!!.text.toString())
    }
}
