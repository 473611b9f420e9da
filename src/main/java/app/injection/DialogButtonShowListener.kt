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


    /**
     * Owner and payload types depend on kind: 0 needs ConsentActivity with a Function0, 1 needs
     * MainActivity with a String, others MainActivity with a Function0. A mismatch throws
     * ClassCastException.
     */
    override fun onShow(dialogInterface: DialogInterface) {
        when (kind) {
            0 -> {
                val o = owner as ConsentActivity
                val p = payload as Function0<*>
                (o.loadingDialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                    ActionClickListener(1, p)
                )
            }

            1 -> {
                val o = owner as MainActivity
                // This string is the URI that PlayStoreLinkClickListener opens.
                val p = payload as String
                (o.subscriptionCanceledDialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                    PlayStoreLinkClickListener(o, p)
                )
            }

            else -> {
                val o = owner as MainActivity
                val p = payload as Function0<*>
                (o.noInternetDialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                    ActionClickListener(2, p)
                )
            }
        }
    }
}
