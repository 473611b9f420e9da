// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd (Google Mobile Ads 20.x, not
// served): shows the plain ad page once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.StandInAds;

public class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    private InterstitialAd(String adUnitId) { this.adUnitId = adUnitId; }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        StandInAds.load(context, adUnitId, request, new StandInAds.LoadResult() {
            public void loaded() { loadCallback.onAdLoaded(new InterstitialAd(adUnitId)); }

            public void failed(LoadAdError error) { loadCallback.onAdFailedToLoad(error); }
        });
    }

    public String getAdUnitId() { return adUnitId; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

    public FullScreenContentCallback getFullScreenContentCallback() { return callback; }

    /**
     * Never called here, unlike in the SDK, which reports paid events to it.
     */
    public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }

    public OnPaidEventListener getOnPaidEventListener() { return onPaidEventListener; }

    public void show(Activity activity) {
        shown |= StandInAds.showFullScreen(activity, shown, callback, null);
    }
}
