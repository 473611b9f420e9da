package f6

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ads.config.AdsConfigRepository
import app.ads.rewarded.RewardedVideoHelper
import com.landetor.core.usersettings.UserSettings
import g6.PremiumPlan

/** The go-premium dialog's view model (DialogGoPremium fills it in). */
class PremiumViewModel : ViewModel() {
    lateinit var userSettings: UserSettings
    lateinit var rewardedVideoHelper: RewardedVideoHelper
    lateinit var remoteConfigHelper: AdsConfigRepository
    lateinit var appContext: Context
    lateinit var plan: PremiumPlan
    lateinit var videoAvailable: LiveData<Boolean>
    /** The activity's go-premium event: GO_PREMIUM opens the go-pro screen. */
    lateinit var actionEvent: MutableLiveData<Any>
    var categoryImage = ""
}
