// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (Google Mobile Ads 20.x, not
// served).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError adError) {}

    public void onAdShowedFullScreenContent() {}

    public void onAdImpression() {}
}
