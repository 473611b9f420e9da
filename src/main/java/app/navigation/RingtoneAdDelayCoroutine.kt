package app.navigation

import com.landetor.core.ads.AdsManager
import com.landetor.ringtones.ui.fragments.SingleRingtoneFragment
import kotlinx.coroutines.delay

suspend fun SingleRingtoneFragment.ringtoneAdDelay() {
    // The set-as ad shows 300 ms after the set-as (within its cap); cancelling the calling coroutine skips it.
    delay(300)
    adsManager.showSetAsAd(AdsManager.AdModuleType.RINGTONE_TYPE)
}
