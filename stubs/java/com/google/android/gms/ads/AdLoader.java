// Stand-in for com.google.android.gms.ads.AdLoader (Google Mobile Ads 20.x, not served): loads
// plain native ads by the rule of AdRequest.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final Context context;
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener onLoaded;
    private final AdListener listener;
    private boolean loading;

    private AdLoader(Builder b) {
        context = b.context;
        adUnitId = b.adUnitId;
        onLoaded = b.onLoaded;
        listener = b.listener;
    }

    public boolean isLoading() { return loading; }

    /**
     * The SDK fetches the ad from its servers; here StandInAds only checks the request and posts
     * one plain ad back on the main thread.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        StandInAds.load(context, adUnitId, request, new StandInAds.LoadResult() {
            public void loaded() {
                loading = false;
                if (onLoaded != null) onLoaded.onNativeAdLoaded(new NativeAd(listener));
                if (listener != null) listener.onAdLoaded();
            }

            public void failed(LoadAdError error) {
                loading = false;
                if (listener != null) listener.onAdFailedToLoad(error);
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener onLoaded;
        private AdListener listener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            onLoaded = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() { return new AdLoader(this); }
    }
}
