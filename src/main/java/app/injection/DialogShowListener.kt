/*
 * When a MainActivity dialog appears, attaches a MainActivityClickListener to its positive button.
 * Kind 0 uses the subscription-recovered dialog with listener kind 2, kind 1 the grace-period
 * dialog with listener kind 3, and any other kind the on-hold dialog with listener kind 4.
 */
package app.injection

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.landetor.classes.MainActivity

class DialogShowListener(
    private val activity: MainActivity,
    private val kind: Int,
) : DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface) {
        when (kind) {
            // A null field throws here, since a cast with as AlertDialog does not accept null.
            0 -> {
                (activity.subscriptionRecoveredDialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                    MainActivityClickListener(activity, 2)
                )
            }

            1 -> {
                (activity.gracePeriodDialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                    MainActivityClickListener(activity, 3)
                )
            }

            else -> {
                (activity.onHoldDialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                    MainActivityClickListener(activity, 4)
                )
            }
        }
    }
}
