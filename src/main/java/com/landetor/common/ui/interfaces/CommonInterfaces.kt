package com.landetor.common.ui.interfaces

object CommonInterfaces {
    /** The purchase a go-pro button asks for. */
    enum class BuyFlow { MONTHLY_SUBSCRIPTION, YEARLY_SUBSCRIPTION, SUBSCRIPTION, LIFETIME }
}
