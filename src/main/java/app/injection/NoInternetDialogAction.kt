/*
 * Runs one of the no-internet dialog's two actions by kind: 0 opens Wi-Fi settings, and any other
 * value dismisses the loading dialog and finishes the activity.
 */
package app.injection

import android.content.Intent
import android.provider.Settings
import com.landetor.classes.ConsentActivity

class NoInternetDialogAction(private val activity: ConsentActivity, private val kind: Int) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            else -> {
                activity.loadingDialog?.dismiss()
                activity.finish()
            }
        }
    }
}
