/*
 * Loads a full-screen native start ad through the native loader, shows it inside a FrameLayout set
 * as a bare activity's content, and closes it with its dismiss button. Closing must hide the ad
 * and set EventViewModel.continueClicked to true, the same app-wide flag the shell tests set to
 * pass the splash. The app runs as a plain Application, and AdsManager.currentActivity is set
 * before the manager is built.
 */
package com.landetor.core.ads

import adcallbacks.AdDismissCallback
import ads.fullscreen.FullscreenNativeAd
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.injection.AppComponent
import com.bestringtonesapps.smsringtones.R
import com.landetor.core.ads.nativeads.BaseNativeAd.NativeAdScreenType
import com.landetor.core.ads.nativeads.BaseNativeAd.OverlayNativeAdSubType
import h4.EventViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SplashAdTest {
    @Test
    fun startNativeAdShowsAndClosingItContinuesTheStart() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The FrameLayout becomes the activity's whole content and is the parent the ad is shown
        // in.
        val parent = FrameLayout(activity).also { activity.setContentView(it) }
        AdsManager.currentActivity = activity
        val adsManager = AppComponent(RuntimeEnvironment.getApplication()).adsManager()
        val loader = adsManager.nativeAdsLoader
        loader.loadAds(listOf(FullscreenNativeAd(OverlayNativeAdSubType.FULLSCREEN_ON_START, loader.context,
            loader.configRepository.getAdsOnStart().adIDS.native, loader.adsRevenueHelper, loader.eventsHelper, loader.utils)))
        // One idle runs the posted load work so the ad is ready before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()

        // getAds must return exactly this one full-screen ad; single fails on zero or several.
        val ad = loader.getAds(NativeAdScreenType.FULLSCREEN_NATIVE).single() as FullscreenNativeAd
        assertTrue(adsManager.canShowNativeAd(ad))
        // The dismiss callback is given the same ads manager that loaded the ad.
        ad.showIn(parent, AdDismissCallback(adsManager, 0))
        assertTrue(ad.isVisible())
        ad.getAdView()!!.findViewById<View>(R.id.ver_1_x_dismiss)!!.performClick()
        assertFalse(ad.isVisible())
        // The flag is a nullable Boolean, so it is compared with true and a null value also fails.
        assertEquals(true, EventViewModel.continueClicked.value)
    }
}
