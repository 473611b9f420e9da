/*
 * Once a dialog is shown, replaces the click handler of its positive button, choosing both the
 * dialog and the handler by kind. Kind 0 needs a ConsentActivity owner and a Function0 payload,
 * kind 1 needs a MainActivity owner and a String URI, and any other kind needs a MainActivity
 * owner and a Function0 payload. The work happens in onShow because an AlertDialog's buttons exist
 * only after the dialog is shown.
 */
package app.injection

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import click.ActionClickListener
import com.landetor.classes.ConsentActivity
import com.landetor.classes.MainActivity

class DialogButtonShowListener(
    private val owner: AppCompatActivity,
    private val payload: Any,
    private val kind: Int,
) : DialogInterface.OnShowListener {


    override fun onShow(dialogInterface: DialogInterface) {
        when (kind) {
            0 -> {
                val activity = owner as ConsentActivity
                val action = payload as Function0<*>
                (activity.loadingDialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                    ActionClickListener(1, action)
                )
            }

            1 -> {
                val activity = owner as MainActivity
                val uri = payload as String
                (activity.subscriptionCanceledDialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                    PlayStoreLinkClickListener(activity, uri)
                )
            }

            else -> {
                val activity = owner as MainActivity
                val action = payload as Function0<*>
                (activity.noInternetDialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                    ActionClickListener(2, action)
                )
            }
        }
    }
}
