package app.ads.config

/** The Firebase analytics and messaging manager: keeps the messaging token once it arrives. */
class AnalyticsHelper {
    var token: String? = null
}
