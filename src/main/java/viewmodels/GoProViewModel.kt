package viewmodels

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.billing.BillingRepository
import app.storage2.AppUtils

/** The go-pro screens' view model: billing, the policy pages and the premium state. */
class GoProViewModel : ViewModel() {
    lateinit var billingRepository: BillingRepository
    lateinit var utils: AppUtils
    lateinit var isUserPremium: LiveData<Boolean>

    // The code names one product (its subscription SKU ids are blank), so each plan buys it.
    fun purchaseMonthly(activity: FragmentActivity) = billingRepository.launchPurchase(activity, billingRepository.skuInfo.sku)

    fun purchaseYearly(activity: FragmentActivity) = billingRepository.launchPurchase(activity, billingRepository.skuInfo.sku)
}
