package com.landetor.core.inapp

object UtilsSubscriptions {
    /** A subscription's state; `value` is what CURRENT_SUBS_STATE_PREFS_KEY stores. */
    enum class SubscriptionState(val value: Int) {
        SUBSCRIPTION_CANCELED(1), SUBSCRIPTION_RECOVERED(2), SUBSCRIPTION_IN_GRACE_PERIOD(3), SUBSCRIPTION_ON_HOLD(4)
    }
}
