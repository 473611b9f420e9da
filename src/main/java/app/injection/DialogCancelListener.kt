/*
 * On cancel, dismisses one of MainActivity's dialogs picked by kind: 0 the subscription-cancelled
 * dialog, 1 the grace-period dialog, and any other kind the on-hold dialog; a null dialog is
 * skipped.
 */
package app.injection

import android.content.DialogInterface
import com.landetor.classes.MainActivity

class DialogCancelListener(
    private val activity: MainActivity,
    private val kind: Int,
) : DialogInterface.OnCancelListener {

    override fun onCancel(dialogInterface: DialogInterface) {
        when (kind) {
            0 -> {
                activity.subscriptionCanceledDialog?.dismiss()
            }

            1 -> {
                activity.gracePeriodDialog?.dismiss()
            }

            else -> {
                activity.onHoldDialog?.dismiss()
            }
        }
    }
}
