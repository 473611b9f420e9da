// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd (Google Mobile Ads 20.x, not
// served): the plain ad page plays as the "video"; closing it after it has played earns the reward
// (one "reward"), reported before the dismissal as the SDK does.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInAds;

public class RewardedAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    private RewardedAd(String adUnitId) { this.adUnitId = adUnitId; }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        StandInAds.load(context, adUnitId, request, new StandInAds.LoadResult() {
            public void loaded() { loadCallback.onAdLoaded(new RewardedAd(adUnitId)); }

            public void failed(LoadAdError error) { loadCallback.onAdFailedToLoad(error); }
        });
    }

    public String getAdUnitId() { return adUnitId; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

    public FullScreenContentCallback getFullScreenContentCallback() { return callback; }

    public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }

    public OnPaidEventListener getOnPaidEventListener() { return onPaidEventListener; }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        RewardItem reward = new RewardItem() {
            public int getAmount() { return 1; }

            // Every close of the page earns one fixed "reward", however soon it comes, while the
            // SDK takes the amount and type from the ad unit and rewards only an ad that was
            // watched.
            public String getType() { return "reward"; }
        };
        shown |= StandInAds.showFullScreen(activity, shown, callback, () -> rewardListener.onUserEarnedReward(reward));
    }
}
