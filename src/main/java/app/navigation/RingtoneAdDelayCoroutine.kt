package app.navigation

import com.landetor.core.ads.AdsManager
import com.landetor.ringtones.ui.fragments.SingleRingtoneFragment
import kotlinx.coroutines.delay

suspend fun SingleRingtoneFragment.ringtoneAdDelay() {
    // Loading starts 300 ms later; cancelling the calling coroutine skips it.
    delay(300)
    adsManager.loadModuleAds(AdsManager.AdModuleType.RINGTONE_TYPE)
}
