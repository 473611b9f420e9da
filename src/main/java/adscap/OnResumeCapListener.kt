package adscap

import com.landetor.core.ads.AdsManager
import com.landetor.core.firebase.json.dataclasses.AdsCap

/** The on-resume cap's maximum: the remote number of app-open ads an hour. */
class OnResumeCapListener(private val adsManager: AdsManager) : (AdsCap.AdCapType) -> Int {
    override fun invoke(type: AdsCap.AdCapType): Int = adsManager.configRepository.getAdsOnResume().capping
}
