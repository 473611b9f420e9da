package app.ads.config

/** What the app sells, by the remote code: nothing, the one-time full version, or a subscription. */
enum class InAppType(val code: Int) {
    NO_INAPP(0), INAPP(1), SUBSCRIPTION(2)
}
