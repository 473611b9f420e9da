// Stand-in for com.google.android.gms.ads.appopen.AppOpenAd (Google Mobile Ads 20.x, not served):
// shows the plain ad page once.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.StandInAds;

public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    public static final int APP_OPEN_AD_ORIENTATION_LANDSCAPE = 2;

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    private FullScreenContentCallback callback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    /**
     * The orientation is ignored here, while the SDK loads an ad for the given orientation.
     */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback loadCallback) {
        StandInAds.load(context, adUnitId, request, new StandInAds.LoadResult() {
            public void loaded() { loadCallback.onAdLoaded(new AppOpenAd()); }

            public void failed(LoadAdError error) { loadCallback.onAdFailedToLoad(error); }
        });
    }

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
