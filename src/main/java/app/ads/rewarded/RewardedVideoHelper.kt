/*
 * Holds at most one loaded RewardedAd. load() requests one only while none is held, and show()
 * shows the held one over the current activity. videoLoaded and events tell observers when a video
 * arrives. RewardedVideoRewardJob clears videoLoaded and calls load(), which fetches only if ad is
 * null by then.
 */
package app.ads.rewarded

import ads.FullScreenCallback
import ads.RewardedVideoEvent
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import app.ads.config.AdsConfigRepository
import app.storage2.AppUtils
import com.bestringtonesapps.smsringtones.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.landetor.core.ads.AdsManager
import com.landetor.core.ads.ltv.AdsRevenueHelper
import com.landetor.core.ads.video.RewardedVideoState
import com.landetor.core.events.AppEventsHelper
import prefs.SharedPrefsManager

/** Loads and shows the rewarded video that unlocks a category. */
class RewardedVideoHelper(
    val context: Context,
    val utils: AppUtils,
    val adsRevenueHelper: AdsRevenueHelper,
    val configRepository: AdsConfigRepository,
    val sharedPrefsManager: SharedPrefsManager,
    val appEventsHelper: AppEventsHelper,
) {
    var ad: com.google.android.gms.ads.rewarded.RewardedAd? = null

    fun isAdReady() = ad != null

    var rewarded = false
    var specialOffer = false
    var state = RewardedVideoState.Started
    val events = MutableLiveData<RewardedVideoEvent>()
    val videoLoaded = MutableLiveData(false)
    /** Why the last load failed; shown when a video is asked for and none is loaded. */
    var loadError: String? = null

    fun load() {
        // Returns early while an ad is held, so a second call never replaces a loaded video.
        if (ad != null) return
        RewardedAd.load(context, configRepository.getAdsOnCategoryUnlock().adIDS.rewarded_ringtones, AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(loaded: RewardedAd) {
                    ad = loaded
                    videoLoaded.value = true
                    events.value = RewardedVideoEvent.Loaded
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    // The message is kept for show() to toast. videoLoaded goes false, but events
                    // gets nothing.
                    loadError = error.message
                    videoLoaded.value = false
                }
            })
    }

    /** Shows the video over the current activity; the reward is told on events when it closes. */
    fun show(specialOffer: Boolean) {
        val shown = ad
        if (shown == null) {
            // With nothing to show, the user sees the last failure message or the fallback string,
            // and a new load starts.
            Toast.makeText(context, loadError ?: context.getString(R.string.rewarded_video_not_loaded), Toast.LENGTH_LONG).show()
            load()
            return
        }
        // These are reset before each show, so a reward earned on an earlier video is not counted
        // again.
        this.specialOffer = specialOffer
        rewarded = false
        state = RewardedVideoState.Started
        shown.fullScreenContentCallback = FullScreenCallback(this, 1)
        // The reward lambda only sets rewarded; nothing in this class posts RewardEarned.
        shown.show(AdsManager.currentActivity) { rewarded = true }
    }
}

/** After a video closed: the next one loads. */
fun RewardedVideoRewardJob(helper: RewardedVideoHelper) {
    // Cleared first, so observers see no video until a later load succeeds.
    helper.videoLoaded.value = false
    helper.load()
}
