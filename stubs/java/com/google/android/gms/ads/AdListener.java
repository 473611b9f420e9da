// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads 20.x, not served).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError error) {}

    public void onAdImpression() {}

    public void onAdClicked() {}
}
