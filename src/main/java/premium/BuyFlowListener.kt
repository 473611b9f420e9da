package premium

import com.landetor.common.ui.interfaces.CommonInterfaces.BuyFlow

/** What the go-pro content's buttons ask the screen that shows it to do. */
interface BuyFlowListener {
    fun purchaseSubscription(buyFlow: BuyFlow)
    fun purchaseInApp(buyFlow: BuyFlow)
    fun restorePurchases()
    fun close()
}
