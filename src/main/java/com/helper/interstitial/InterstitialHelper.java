/*
 * Coordinates full-screen ads for one activity: a Google Mobile Ads interstitial, a native ad
 * shown in a full-screen view, a bottom native popup, a separate set-as interstitial and a
 * house-ad view. LoadAllInterstititalsOnStart initializes the SDKs and starts loading, and
 * CallInterstitial later picks what to show from the call location, a random type and a 30-second
 * spacing stored in default SharedPreferences. Show and close callbacks of the standard, native
 * full-screen and set-as ads meet in setInterstitialShown, which records the show time, stops the
 * media player and reports closes to the host. The host must set InteratitialHelperInterface and
 * call LoadAllInterstititalsOnStart before CallInterstitial, and call onDestroy at the end.
 */
package com.helper.interstitial;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;

import androidx.preference.PreferenceManager;

import com.landetor.ringtones.custom.views.native_and_house.HouseAdFullScreenInterstitial;
import com.landetor.ringtones.custom.views.native_and_house.bottomscreen.BottomScreenNative;
import com.landetor.ringtones.custom.views.native_and_house.interstitialsimulation.AdMobNativeFullScreenInterstitial;
import com.landetor.template.AppClass;
import com.landetor.template.MainActivity;
import com.landetor.template.R;
import com.entry.EntryData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.helper.appopenad.AppOpenManagerOnResume;
import com.helper.interstitial.setasinterstitial.SetAsInterstitial;
import com.helper.nativeads.HouseAds.HouseAdsManager;
import com.helper.utils.Utils;
import com.ironsource.mediationsdk.IronSource;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;

public class InterstitialHelper {

    /**
     * Found by view id in the constructor, so the activity layout must contain it; it is the last
     * fallback on the entry location.
     */
    HouseAdFullScreenInterstitial houseAdFullScreenInterstitial;
    AdMobNativeFullScreenInterstitial adMobNativeFullScreenInterstitial;
    BottomScreenNative bottomScreenNative;
    SetAsInterstitial setAsInterstitial;

    /**
     * Location keys passed to CallInterstitial; they pick the branch there and are also passed to
     * the impression and click logs.
     */
    public static final String INTERSTITIAL_ON_ENTRY = "ulaz";
    public static final String INTERSTITIAL_ON_DOWNLOAD_CLICKED = "category_rngt_down";
    public static final String INTERSTITIAL_ON_RINGTONE_SET = "set_as_rngt";
    public static final String INTERSTITIAL_WALLPAPER_ADD_TO_FAVS_SINGLE_PAGE= "add_fav_wllp";
    public static final String INTERSTITIAL_ON_WALLPAPER_SET = "set_as_wllp";
    public static final String INTERSTITIAL_ON_WALLPAPER_SAVE = "save_wllp";
    public static final String INTERSTITIAL_ON_WALLPAPER_SHARE = "share_wllp";


    ////////////////////////////////////////////////////
    // VARIJABLE AD MOB
    ////////////////////////////////////////////////////
    private InterstitialAd ad_mob_interstitialAd;

    /**
     * 3,540,000 ms = 59 × 60,000. After a load succeeds, the cached interstitial is dropped once
     * this long has passed, so the next load call builds and loads a fresh one.
     */
    long timeForAdmobInvalidation = 3540000; // 59 minuta

    Handler handlerForAdmobInvalidation = new Handler();
    /**
     * Only clears the reference; loadGoogleAdmobInterstitial then sees null and creates a new ad
     * object.
     */
    Runnable runnableForAdmobInvalidation = new Runnable() {
        @Override
        public void run() {
            ad_mob_interstitialAd = null;
        }
    };

    /**
     * Removes any pending timer first, so at most one invalidation is queued and the delay counts
     * from the latest load.
     */
    private void StartInvalidationHandler(){
        StopInvalidationHandler();
        handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation,timeForAdmobInvalidation);
    }
    private void StopInvalidationHandler(){
        try{
            handlerForAdmobInvalidation.removeCallbacks(runnableForAdmobInvalidation);
        }catch (Exception e) { }
    }



    ////////////////////////////////////////////////////
    // OBRAĐIVANJE VIDLJIVOSTI
    ////////////////////////////////////////////////////
    private final String KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD = "KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD";
    /**
     * Used by the download, add-to-favourites and image-use branches: they show an ad only when
     * more than 30,000 ms passed since the stored time.
     */
    private final long MIN_TIME_BETWEEN_ADS = 30000; //30 sekundi
    /**
     * Holds the last-ad timestamp, so the spacing survives across helper instances of the same
     * app.
     */
    SharedPreferences sp;
    /**
     * Set only through setInterstitialShown; the house ad bypasses it, which is why
     * isInterstitialShown also checks its visibility.
     */
    private boolean interstitialShown = false;
    /**
     * Lets an app-open ad shown on resume count toward the spacing, so a gated interstitial does
     * not follow it within 30 seconds.
     */
    public void SetTimeWhenOpenAdOnResumeShown(){
        long currentTime = System.currentTimeMillis();
        sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD,currentTime).apply();
    }
    public Activity activityInstance = null;
    boolean chartboostInitialized = false;
    InteratitialHelperInterface interatitialHelperInterface;

    /**
     * Host callbacks. Ad callbacks call it without a null check, so it must be set before any ad
     * can load or show.
     */
    public interface InteratitialHelperInterface{
        HouseAdsManager ReturnHouseAdmanager();
        void SetAsInterstitialShown();
        void SetAsInterstitialClosed();
        void InterstitialClosed();
        void BottomNativeClosed();
        void OnNativeOpened();
        void ImageUseInterstitialFinished();
    }

    /**
     * Seeds the timestamp at now − 30,000 − 100. Example: at time 1,000,000 it stores 969,900, so
     * an immediate gated call sees 30,100 > 30,000 and may show an ad.
     */
    public InterstitialHelper(Activity activityInstance) {

        this.activityInstance = activityInstance;
        interstitialShown = false;
        long currentTime = System.currentTimeMillis();
        sp = PreferenceManager.getDefaultSharedPreferences(activityInstance);
        sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD,currentTime - MIN_TIME_BETWEEN_ADS - 100).apply();

        houseAdFullScreenInterstitial = this.activityInstance.findViewById(R.id.house_ad_fullscreen_interstitial);
        houseAdFullScreenInterstitial.setHouseAdFullScreenInterstitialInterface(new HouseAdFullScreenInterstitial.HouseAdFullScreenInterstitialInterface() {
            @Override
            public HouseAdsManager ReturnHouseAdmanager() {
                // The house-ad view asks the host for its manager through this helper's interface.
                return  interatitialHelperInterface.ReturnHouseAdmanager();
            }

            @Override
            public void OnHouseAdShown() {
                long currentTime = System.currentTimeMillis();
                sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD,currentTime).apply();
            }

            @Override
            public void OnHouseAdClosed() {
                interatitialHelperInterface.InterstitialClosed();
            }
        });
    }

    /**
     * Uses setAsInterstitial, which exists only after LoadAllInterstititalsOnStart has run.
     */
    public void LoadSetAsInterstitialIfNedded(){
        setAsInterstitial.LoadGoogleAdmobInterstitialIfNedded();
    }

    public void LoadSetAsInterstitialAndNative(){
        LoadSetAsInterstitialIfNedded();
        loadNativeBottom();
    }

    public void setInteratitialHelperInterface( InteratitialHelperInterface ohcInanterface){
        interatitialHelperInterface = ohcInanterface;
    }

    public boolean isInterstitialShown() {
        // True while a tracked ad is open or the house-ad view is on screen.
        return interstitialShown || houseAdFullScreenInterstitial.isVisible();
    }

    /**
     * Groups the three wallpaper locations that expect ImageUseInterstitialFinished once the ad
     * flow ends.
     */
    private boolean lastLocationWasImageUseType(){
        return LastinterstitialCallLocation.equals(INTERSTITIAL_ON_WALLPAPER_SET)
                || LastinterstitialCallLocation.equals(INTERSTITIAL_ON_WALLPAPER_SAVE)
                || LastinterstitialCallLocation.equals(INTERSTITIAL_ON_WALLPAPER_SHARE);
    }

    /**
     * Shared show/close sink. On show it logs the impression with the last call location, stops
     * playback and records the time; on close it tells the host, and for image-use locations also
     * ends that flow.
     */
    private void setInterstitialShown(boolean interstitialShown, Utils.INTERSTIAL_TYPE interstialType) {
        this.interstitialShown = interstitialShown;
        if (interstitialShown) {
            Utils.LogInterstitialImpression(activityInstance, LastinterstitialCallLocation,interstialType);
            long currentTime = System.currentTimeMillis();

            if (activityInstance != null) {
                // The cast assumes the helper was built with MainActivity; another activity type
                // would throw here.
                MainActivity mainActivity = (MainActivity)activityInstance;
                mainActivity.stopMediaPlayer();
            }
            // The ringtone-set location is not in this chain, so set-as ads there do not reset the
            // 30-second spacing.
            if (LastinterstitialCallLocation.equals(INTERSTITIAL_ON_ENTRY)) {
                sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD,currentTime).apply();
            }
            else if (LastinterstitialCallLocation.equals(INTERSTITIAL_ON_DOWNLOAD_CLICKED)) {
                sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD,currentTime).apply();
            }
            else if (lastLocationWasImageUseType()) {
                sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD,currentTime).apply();
            }
            else if (LastinterstitialCallLocation.equals(INTERSTITIAL_WALLPAPER_ADD_TO_FAVS_SINGLE_PAGE)) {
                sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD,currentTime).apply();
            }

        } else {
            // Without this, a wallpaper action waiting on the ad would never resume after the user
            // closes it.
            interatitialHelperInterface.InterstitialClosed();

            if(lastLocationWasImageUseType()){
                interatitialHelperInterface.ImageUseInterstitialFinished();
            }

        }
    }

    ////////////////////////////////////////////////////
    // UCITAVANJE INTERSTITIALA NA ON START i RESUME
    ////////////////////////////////////////////////////

    public void LoadAllInterstititalsOnStart(){
        // Order matters for later calls: setAsInterstitial is created here, and CallInterstitial
        // and LoadSetAsInterstitialIfNedded dereference it.
        InitializeStandardInterstitialsOnStart();
        InitializeSetAsAbTestInterstitial();
        loadNativeFullScreenInterstitial();
    }

    private void InitializeSetAsAbTestInterstitial() {
        // A new instance on each start call replaces the previous one and its listener.
        setAsInterstitial = new SetAsInterstitial(activityInstance);
        setAsInterstitial.setSetAsInterstitialInterafce(new SetAsInterstitial.SetAsInterstitialInterafce() {
            @Override
            public void InterstitialShown(boolean impressionCalled) {
                // A single callback covers both cases: true means shown, false means closed, and
                // it is passed straight into setInterstitialShown.
                setInterstitialShown(impressionCalled,Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
                if(impressionCalled){
                    interatitialHelperInterface.SetAsInterstitialShown();
                }else{
                    interatitialHelperInterface.SetAsInterstitialClosed();
                }
            }

            @Override
            public void InterstitialClicked() {
                Utils.LogInterstitialClicked(activityInstance, LastinterstitialCallLocation,Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
                Utils.LogInterstitialNativeAndVideoClickOnAppMetrica();
            }
        });
    }

    /**
     * The view and its listener are set up once; later calls only request a new native ad.
     */
    private void loadNativeFullScreenInterstitial() {

        if(activityInstance == null){
            return;
        }
        if(adMobNativeFullScreenInterstitial == null){
            adMobNativeFullScreenInterstitial = this.activityInstance.findViewById(R.id.native_fullscreen_interstitial);
            adMobNativeFullScreenInterstitial.setAdMobNativeFullScreenInterface(new AdMobNativeFullScreenInterstitial.AdMobNativeFullScreenInterface() {
                @Override
                public void onInterstitalShown() {
                    setInterstitialShown(true,Utils.INTERSTIAL_TYPE.NATIVE_FULLSCREEN_INTERSTITIAL);
                }

                @Override
                public void onInterstitialLoaded() {

                }

                @Override
                public void onInterstitialFailedToLoad() {

                }

                @Override
                public void onInterstitialClosed() {
                    setInterstitialShown(false,Utils.INTERSTIAL_TYPE.NATIVE_FULLSCREEN_INTERSTITIAL);
                    // Sets the shared app-open flag back on close; OnNativeOpened clears it when
                    // the user clicks through.
                    AppOpenManagerOnResume.isTimeForAppOpenAd = true;
                }

                @Override
                public void OnNativeOpened() {
                    AppOpenManagerOnResume.isTimeForAppOpenAd = false;
                     interatitialHelperInterface.OnNativeOpened();
                    Utils.LogInterstitialClicked(activityInstance, LastinterstitialCallLocation,Utils.INTERSTIAL_TYPE.NATIVE_FULLSCREEN_INTERSTITIAL);
                    Utils.LogInterstitialNativeAndVideoClickOnAppMetrica();
                }
            });
        }
        // Loaded with the entry ad unit, and CallInterstitial uses this view on both the entry and
        // download paths.
        adMobNativeFullScreenInterstitial.LoadNativeAd(activityInstance, EntryData.ADMOB_FULLSCREEN_NATIVE_ULAZ);
    }

    /**
     * Skips loading when an ad is already loaded, so repeated calls do not replace a ready ad.
     */
    private void loadNativeBottom(){

        if(activityInstance == null){
            return;
        }
        if(bottomScreenNative != null && bottomScreenNative.isNativeAdLoaded()){
            return;
        }

        if(bottomScreenNative == null){
            bottomScreenNative = new BottomScreenNative(activityInstance);
            bottomScreenNative.setAdMobNativeBootomScreenInterafce(new BottomScreenNative.AdMobNativeBootomScreenInterafce() {
                @Override
                public void onInterstitalShown() {
                    // Bottom native impressions and clicks are always logged under the
                    // ringtone-set location, whatever LastinterstitialCallLocation holds.
                    Utils.LogInterstitialImpression(activityInstance, INTERSTITIAL_ON_RINGTONE_SET,Utils.INTERSTIAL_TYPE.NATIVE_BOTTOM_SINGLE_PAGE);
                }

                @Override
                public void onInterstitialLoaded() {

                }

                @Override
                public void onInterstitialFailedToLoad() {

                }

                @Override
                public void onInterstitialClosed() {
                    interatitialHelperInterface.BottomNativeClosed();
                    AppOpenManagerOnResume.isTimeForAppOpenAd = true;
                }

                @Override
                public void OnNativeOpened() {
                    interatitialHelperInterface.OnNativeOpened();
                    Utils.LogInterstitialClicked(activityInstance, INTERSTITIAL_ON_RINGTONE_SET,Utils.INTERSTIAL_TYPE.NATIVE_BOTTOM_SINGLE_PAGE);
                    Utils.LogInterstitialNativeAndVideoClickOnAppMetrica();
                    AppOpenManagerOnResume.isTimeForAppOpenAd = false;
                }
            });
        }
        bottomScreenNative.LoadNativeAd(activityInstance, EntryData.ADMOB_NATIVE_POPUP_SET_AS);
    }


    /**
     * Returns early after onDestroy has cleared the activity; otherwise starts SDK initialization
     * without waiting for its callback and requests the standard interstitial.
     */
    private void InitializeStandardInterstitialsOnStart() {

        if(activityInstance == null){
            return;
        }
        MobileAds.initialize(activityInstance, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {  }
        });

        InitMoPub();

        loadGoogleAdmobInterstitial();
    }

    private void InitMoPub() {
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(EntryData.MO_PUB_INTERSTITIAL).build();
        // Uses the application context instead of the activity; the third argument is null, so no
        // completion callback runs.
        MoPub.initializeSdk(AppClass.getAppContext(), sdkConfiguration, null);
    }

    /**
     * Creates the ad object lazily, either the first time or after invalidation has nulled it, and
     * reloads the same object after it has been shown.
     */
    private void loadGoogleAdmobInterstitial(){
        if (ad_mob_interstitialAd == null) {
            ad_mob_interstitialAd = new InterstitialAd(activityInstance);
            ad_mob_interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            ad_mob_interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    // Each paid event passes the value in micros to Utils.SetTotalRevenueForUser.
                    Utils.SetTotalRevenueForUser(adValue.getValueMicros());
                }
            });
            setListenersForAdMobInterstitial();
        }

        //ne ucitavaj za vrijeme ako ucitava ili ako je vec ucitan
        if (ad_mob_interstitialAd.isLoading() || ad_mob_interstitialAd.isLoaded()) {
            return;
        }

        String adMobInterStitialId = "ca-app-pub-0000000000000000/0000000000";
        AdRequest adRequest = new AdRequest.Builder().build();
        Utils.LogAdRequest(getClass().getName(), adMobInterStitialId);
        ad_mob_interstitialAd.loadAd(adRequest);

        // Cancels a pending invalidation so it cannot null the ad mid-load; onAdLoaded starts a
        // new timer.
        StopInvalidationHandler();
    }

    private void setListenersForAdMobInterstitial(){
        ad_mob_interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The 59-minute timer starts only from a successful load.
                StartInvalidationHandler();
            }

            @Override
            public void onAdFailedToLoad(int i) {
             }

            @Override
            public void onAdOpened() {
                setInterstitialShown(true,Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
                // Clears the shared app-open flag while the interstitial is open; onAdClosed sets
                // it back.
                AppOpenManagerOnResume.isTimeForAppOpenAd = false;
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Leaving the app is what counts as a click in the logs here; onAdClicked logs
                // nothing.
                Utils.LogInterstitialClicked(activityInstance, LastinterstitialCallLocation,Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
                Utils.LogInterstitialNativeAndVideoClickOnAppMetrica();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
             }

            @Override
            public void onAdClosed() {
                AppOpenManagerOnResume.isTimeForAppOpenAd = true;
                setInterstitialShown(false,Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
            }
        });
    }



    ////////////////////////////////////////////////////
    // PRIKAZIVANJE INTERSTITIALA
    ////////////////////////////////////////////////////
    boolean blockNextinterstitialCall = false;
    /**
     * Consumed by the next CallInterstitial, which then returns without showing anything, so
     * exactly one call is skipped.
     */
    boolean blockShowingInterstitialAfterVideo = false;
    public void setBlockShowingInterstitialAfterVideo(boolean blockShowingInterstitialAfterVideo) {
        this.blockShowingInterstitialAfterVideo = blockShowingInterstitialAfterVideo;
    }


    /**
     * Drawn again on each call; it picks which ad type CallInterstitial tries first.
     */
    Utils.INTERSTIAL_TYPE nextRandomInterstitialType = Utils.INTERSTIAL_TYPE.NATIVE_FULLSCREEN_INTERSTITIAL;
    String LastinterstitialCallLocation = "";
    /**
     * Stores the location before any early return, so later callbacks log under the latest
     * requested location even if this call showed nothing.
     */
    public void CallInterstitial(Activity main, String location) {
        LastinterstitialCallLocation = location;



        if(blockShowingInterstitialAfterVideo){
            blockShowingInterstitialAfterVideo = false;
            return;
        }

        if (blockNextinterstitialCall)
            return;
        // Debounce: calls within 1,000 ms of a previous call return here. The flag is set even if
        // the null check below then returns.
        blockNextinterstitialCall = true;
        final Handler handler = new Handler();

        handler.postDelayed(() -> blockNextinterstitialCall = false, 1000);

        if (activityInstance == null || main == null) {
            return;
        }


        long currentTime = System.currentTimeMillis();

        // Falls back to the same seeded offset as the constructor, so a missing key counts as just
        // over 30 seconds ago.
        long timeFromLastAd = currentTime - sp.getLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, currentTime - MIN_TIME_BETWEEN_ADS - 100);

        nextRandomInterstitialType = Utils.ReturnRandomInterstitlaType();

        // The entry location ignores the spacing and falls back to the house ad when neither AdMob
        // ad is ready. A random type matching neither branch shows nothing.
        if (location.equals(INTERSTITIAL_ON_ENTRY)) {

            if(nextRandomInterstitialType == Utils.INTERSTIAL_TYPE.NATIVE_FULLSCREEN_INTERSTITIAL) {
                if (CustomNativeInterstitialReadyAnPlayed())
                    return;
                if (StandardInterstitialReadyAndPlayed())
                    return;

                houseAdFullScreenInterstitial.ReadyAndPlayed();
            }
            else  if(nextRandomInterstitialType == Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL) {
                if (StandardInterstitialReadyAndPlayed())
                    return;
                if (CustomNativeInterstitialReadyAnPlayed())
                    return;

                houseAdFullScreenInterstitial.ReadyAndPlayed();
            }
        }
        else if(location.equals(INTERSTITIAL_ON_RINGTONE_SET)) {
            // The set-as path ignores the spacing, and its show does not update the stored time.
            setAsInterstitial.ShowInterstitialIfLoaded(activityInstance);
            return;
        }
        else if (location.equals(INTERSTITIAL_ON_DOWNLOAD_CLICKED)) {

            // Download clicks try the same two ad types in random order, but only after the
            // spacing and with no house-ad fallback.
            if (timeFromLastAd > MIN_TIME_BETWEEN_ADS) {
                if(nextRandomInterstitialType == Utils.INTERSTIAL_TYPE.NATIVE_FULLSCREEN_INTERSTITIAL) {
                    if(CustomNativeInterstitialReadyAnPlayed())
                        return;
                    if(StandardInterstitialReadyAndPlayed())
                        return;
                }
                else  if(nextRandomInterstitialType == Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL) {
                    if (StandardInterstitialReadyAndPlayed()) return;
                    if (CustomNativeInterstitialReadyAnPlayed()) return;
                }

            }
        }
        else if (location.equals(INTERSTITIAL_WALLPAPER_ADD_TO_FAVS_SINGLE_PAGE)) {
            if (timeFromLastAd > MIN_TIME_BETWEEN_ADS) {
                setAsInterstitial.ShowInterstitialIfLoaded(activityInstance);
            }
        }
        else if (lastLocationWasImageUseType()) {
            // Every path here ends the image flow: immediately when nothing is shown, or later
            // through the close callback in setInterstitialShown.
            if (timeFromLastAd > MIN_TIME_BETWEEN_ADS) {
                boolean loaded = setAsInterstitial.ShowInterstitialIfLoaded(activityInstance);
                if(loaded == false){
                    interatitialHelperInterface.ImageUseInterstitialFinished();
                }
            }
            else{
                interatitialHelperInterface.ImageUseInterstitialFinished();
            }
            return;
        }

    }



    ////////////////////////////////////////////////////
    // Prikazi interstitial ako je dostupan
    ////////////////////////////////////////////////////


    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }


    public void onResume(Activity activity){
        // IronSource needs the activity's resume and pause events.
        IronSource.onResume(activity);
    }
    public void onPause(Activity activity){
        IronSource.onPause(activity);
    }

    /**
     * Returns true when Back was used to close an ad, the house ad first and then the native view;
     * otherwise false, so the caller handles Back itself.
     */
    public boolean onBackPressed() {
        boolean needToCloseActivity = false;
        if (houseAdFullScreenInterstitial.onBackPressed()) {
            return true;
        }

        if (adMobNativeFullScreenInterstitial != null && adMobNativeFullScreenInterstitial.isVisible()) {
            adMobNativeFullScreenInterstitial.CloseInterstititial();
            return true;
        }

        return needToCloseActivity;
    }


    /**
     * Releases the ad views, and nulling the activity makes later load and show calls return
     * early. Stopping the timer keeps it from firing after destroy.
     */
    public void onDestroy() {

        if (adMobNativeFullScreenInterstitial != null)
            adMobNativeFullScreenInterstitial.onDestroy();

        if (bottomScreenNative != null)
            bottomScreenNative.onDestroy();

        if (setAsInterstitial != null)
            setAsInterstitial.onDestroy();

        activityInstance = null;
        StopInvalidationHandler();
    }

    /**
     * Cancels invalidation before showing so the ad is not nulled while it is on screen; after
     * close it stays non-null but unloaded, and the next load call reloads it.
     */
    private boolean StandardInterstitialReadyAndPlayed(){

        if (ad_mob_interstitialAd != null && ad_mob_interstitialAd.isLoaded()){
            StopInvalidationHandler();
            ad_mob_interstitialAd.show();
            return true;
        }
        return false;

    }

    /**
     * True only when a native ad had loaded and the full-screen view was asked to show it.
     */
    private boolean CustomNativeInterstitialReadyAnPlayed(){

        if (adMobNativeFullScreenInterstitial != null && adMobNativeFullScreenInterstitial.isNativeAdLoaded()){
            adMobNativeFullScreenInterstitial.ShowInterstitial();
            return true;
        }
        return false;
    }

    public BottomScreenNative getBottomScreenNative() {
        return bottomScreenNative;
    }
}
