package remoteconfig

import app.ads.config.AdsConfigRepository
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Kind 0: the settings are applied, so the values are fetched and activated. Kind 1: the fetch
 * ended; configLoaded tells whether it succeeded.
 */
class ConfigCompleteListener<T>(private val helper: AdsConfigRepository, private val kind: Int) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        if (kind == 0) {
            helper.remoteConfig.fetchAndActivate().addOnCompleteListener(ConfigCompleteListener(helper, 1))
        } else {
            helper.configLoaded.value = task.isSuccessful
        }
    }
}
