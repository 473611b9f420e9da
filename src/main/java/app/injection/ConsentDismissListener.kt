package app.injection

import android.content.DialogInterface
import com.landetor.classes.ConsentActivity

class ConsentDismissListener(
    private val owner: Any,
    private val kind: Int,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        // Kind 0 needs a ConsentActivity owner and clears its loadingDialog; other kinds do
        // nothing.
        when (kind) {
            0 -> {
                val activity = owner as ConsentActivity
                activity.loadingDialog = null
            }

            else -> Unit
        }
    }
}
