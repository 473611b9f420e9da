package com.landetor.core.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** The interstitial ad of one place (type): loads through the ads SDK and shows once. */
class BaseInterstitialAd(private val context: Context, val type: InterstitialAdType, private val adId: String) {
    enum class InterstitialAdType { ON_START, ON_SET_AS }

    var ad: InterstitialAd? = null
        private set
    private var loading = false

    fun load() {
        if (loading || ad != null) return
        loading = true
        InterstitialAd.load(context, adId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(loaded: InterstitialAd) {
                loading = false
                ad = loaded
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                loading = false
            }
        })
    }

    /** Shows the loaded ad; onClosed runs when it is closed, at once when there is none to show. */
    fun show(activity: Activity, onClosed: () -> Unit) {
        val shown = ad ?: return onClosed()
        ad = null
        shown.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() = onClosed()

            override fun onAdFailedToShowFullScreenContent(adError: AdError) = onClosed()
        }
        shown.show(activity)
    }
}
