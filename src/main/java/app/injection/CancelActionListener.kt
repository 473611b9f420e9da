/*
 * Runs the given action whenever the dialog is cancelled; every kind value, including ones outside
 * 0 and 1, takes the same path, and the dialog argument is unused.
 */
package app.injection

import android.content.DialogInterface

class CancelActionListener(
    private val kind: Int,
    private val cancelAction: Function0<*>,
) : DialogInterface.OnCancelListener {

    override fun onCancel(dialogInterface: DialogInterface) {
        when (kind) {
            0 -> {
                cancelAction.invoke()
            }

            1 -> {
                cancelAction.invoke()
            }

            else -> {
                cancelAction.invoke()
            }
        }
    }
}
