package viewmodels

import androidx.lifecycle.ViewModel
import app.ads.rewarded.RewardedVideoHelper

/** A screen's view model that offers the rewarded video. */
class RewardedAdsViewModel : ViewModel() {
    lateinit var rewardedVideoHelper: RewardedVideoHelper
}
