package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import app.billing.BillingRepository
import com.landetor.core.ads.AdsManager
import kotlinx.coroutines.flow.Flow

/** The wallpapers home: premium users get no fixed bottom ad. */
class HomeViewModel : ViewModel() {
    lateinit var isUserPremium: LiveData<Boolean>
    lateinit var shouldHideFixedBottomBanner: Flow<Boolean>
    lateinit var adsManager: AdsManager

    fun inject(billingRepository: BillingRepository, adsManager: AdsManager) {
        this.adsManager = adsManager
        isUserPremium = billingRepository.purchasesLiveData
        shouldHideFixedBottomBanner = isUserPremium.asFlow()
    }

    /** A footer tab (search, favorites) opened: the ads load again for it. */
    fun onFooterTabOpened() = adsManager.refreshAds()
}
