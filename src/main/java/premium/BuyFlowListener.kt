package premium

import com.landetor.common.ui.interfaces.CommonInterfaces.BuyFlow

/** What the go-pro content's buttons ask the screen that shows it to do. */
interface BuyFlowListener {
    fun setBuyFlow(buyFlow: BuyFlow)
    fun handleBuyFlow(buyFlow: BuyFlow)
    fun openTermsAndConditions()
    fun openPrivacyPolicy()
}
