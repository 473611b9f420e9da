package app.ads.config

import id.g_2

/**
 * Every call overwrites a with the same constant; nothing else is touched.
 */
object RemoteConfigIntervalSetter : Function1<g_2, Unit> {
    override fun invoke(settings: g_2) {
        settings.a = 3600L
    }
}
