package app.ads.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

/**
 * Every call overwrites minimumFetchIntervalInSeconds with the same constant; nothing else is touched.
 */
object RemoteConfigIntervalSetter : Function1<FirebaseRemoteConfigSettings.Builder, Unit> {
    override fun invoke(settings: FirebaseRemoteConfigSettings.Builder) {
        settings.minimumFetchIntervalInSeconds = 3600L
    }
}
