/*
 * On dismiss, sets to null the MainActivity field for the dialog chosen by kind, so a dismissed
 * dialog is not kept; kinds above 5 or below 0 clear messageDialog.
 */
package app.injection

import android.content.DialogInterface
import com.landetor.classes.MainActivity

class DialogDismissListener(
    private val activity: MainActivity,
    private val kind: Int,
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        when (kind) {
            0 -> {
                activity.subscriptionRecoveredDialog = null
            }

            1 -> {
                // Kind 1 clears no field; instead it passes the dismissal on to attachedDialog, if
                // that is set.
                activity.attachedDialog?.dismiss()
            }

            2 -> {
                activity.subscriptionCanceledDialog = null
            }

            3 -> {
                activity.gracePeriodDialog = null
            }

            4 -> {
                activity.noInternetDialog = null
            }

            5 -> {
                activity.onHoldDialog = null
            }

            else -> {
                activity.messageDialog = null
            }
        }
    }
}
