/*
 * Wraps one AdMob interstitial so it can be loaded on demand, shown when ready and reported to an
 * optional listener on open, close and click. Loading builds the ad once, hooks a paid-event
 * listener that passes the value in micros to Utils, and sends a request only when no ad is
 * loading or loaded. When an ad loads, a Handler timer starts that drops the cached ad after 59
 * minutes, so the next load call builds a fresh one. Showing or requesting again cancels that
 * timer, and closing an ad starts the next load at once.
 */
package com.helper.interstitial.setasinterstitial;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.OnPaidEventListener;
import com.helper.utils.Utils;

public class SetAsInterstitial {

    /**
     * 59 * 60000 ms = 3,540,000 ms, i.e. 59 minutes from the moment an ad finishes loading.
     */
    long timeForAdmobInvalidation = 59 * 60000;

    Handler handlerForAdmobInvalidation = new Handler();
    /**
     * Only drops the reference; the next LoadGoogleAdmobInterstitialIfNedded call then sees null
     * and builds a new ad with fresh listeners.
     */
    Runnable runnableForAdmobInvalidation= new Runnable() {
        @Override
        public void run(){
            //reset admob int
            ad_mob_interstitialAd = null;
        }
    };


    public SetAsInterstitial(Activity mainActivity){

        activityInstance = mainActivity;

    }

    public interface SetAsInterstitialInterafce {
        public void InterstitialShown(boolean isShown);
        public void InterstitialClicked();
    }
    
    /**
     * Optional; while it is null, the open, close and click callbacks are ignored.
     */
    SetAsInterstitialInterafce setAsInterstitialInterafce;
    
    public void setSetAsInterstitialInterafce(SetAsInterstitialInterafce SetAsInterstitialInterafce){
        setAsInterstitialInterafce = SetAsInterstitialInterafce;
    }

    public Activity activityInstance = null;

    private InterstitialAd ad_mob_interstitialAd;


    private void setInterstitialShown(boolean bool){
        if (setAsInterstitialInterafce == null) {
            return;
        }
        setAsInterstitialInterafce.InterstitialShown(bool);
    }
    /**
     * Removing first keeps at most one pending reset queued, so a second onAdLoaded restarts the
     * 59-minute countdown instead of adding another.
     */
    private void StartInvalidationHandler(){
        StopInvalidationHandler();
        handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation,timeForAdmobInvalidation);

    }

    private void StopInvalidationHandler(){
        try
        {
            handlerForAdmobInvalidation.removeCallbacks(runnableForAdmobInvalidation);
        }
        catch (Exception e){

        }
    }

    /**
     * Does nothing until an activity is present, because the ad is built with it.
     */
    public void LoadGoogleAdmobInterstitialIfNedded(){
        if (activityInstance == null){
            return;
        }

        if (ad_mob_interstitialAd == null)
        {
            ad_mob_interstitialAd = new InterstitialAd(activityInstance);
            ad_mob_interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            ad_mob_interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    Utils.SetTotalRevenueForUser(adValue.getValueMicros());
                }
            });
            setListenersForAdMobInterstitial();
        }

        // Prevents a duplicate request while one is in flight or an ad is already waiting to be
        // shown.
        if (ad_mob_interstitialAd.isLoading() == false
                && ad_mob_interstitialAd.isLoaded() == false ) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("2CE74AECC443CCBC15FD1DC3FB2F4FE4")
                    .addTestDevice("897D0DFDD10C5E2E9BBA0DC70D717456")
                    .addTestDevice("C4F22BECCFC76CC4CBE753F2D42D42DD")
                    .build();
            Utils.LogAdRequest(getClass().getName(),"ca-app-pub-0000000000000000/0000000000");
            ad_mob_interstitialAd.loadAd(adRequest);
            // A new request is under way, so any pending reset of the old ad is cancelled.
            StopInvalidationHandler();
        }

    }

    private void setListenersForAdMobInterstitial()
    {

        ad_mob_interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded() {
                // The expiry countdown runs from load time, not from creation or request time.
                StartInvalidationHandler();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {
                setInterstitialShown(true);
            }

            @Override
            public void onAdClosed() {
                setInterstitialShown(false);
                // Reloading right after close lets the next show call find a ready ad.
                LoadGoogleAdmobInterstitialIfNedded();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                if(setAsInterstitialInterafce != null){
                    setAsInterstitialInterafce.InterstitialClicked();
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        });
    }


    /**
     * Returns true only when show() was called. Otherwise it starts a load and returns false, so
     * the first call after construction returns false and begins loading. The activity argument is
     * only checked for null.
     */
    public boolean ShowInterstitialIfLoaded(Activity activity){
        if (activityInstance == null
                || activity == null) {
            return false;
        }

        if (ad_mob_interstitialAd != null && ad_mob_interstitialAd.isLoaded()) {
            // Cancels the reset so the ad is not cleared while it is being displayed.
            StopInvalidationHandler();
            ad_mob_interstitialAd.show();
            return true;
        } else {
            LoadGoogleAdmobInterstitialIfNedded();
            return false;
        }

    }

    /**
     * Removes the pending reset so it does not run after the owner is destroyed.
     */
    public void onDestroy(){
        StopInvalidationHandler();

    }

    public void onResume(Activity mainActivity){
    }

    public void onPause(Activity mainActivity){
    }

    public void onStop(Activity mainActivity){
    }

    public void onStart(Activity mainActivity){
    }

    /**
     * Always false, so a back press is never consumed here.
     */
    public boolean onBackPressed(){
        return false;
    }
}
