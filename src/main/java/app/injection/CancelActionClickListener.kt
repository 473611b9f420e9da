/*
 * Runs a stored action when a dialog button is clicked, choosing behaviour from an integer kind
 * fixed at construction; the dialog and which-button arguments are ignored.
 */
package app.injection

import android.content.DialogInterface

class CancelActionClickListener(
    private val action: Any,
    private val kind: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface,
        which: Int,
    ) {
        // Kinds 0 to 3 all invoke action as a Function0; any other kind does nothing.
        when (kind) {
            0 -> {
                // The cast is checked only at click time, so an action that is not a function
                // throws then.
                val f = action as Function0<*>
                f.invoke()
            }

            1 -> {
                val f = action as Function0<*>
                f.invoke()
            }

            2 -> {
                val f = action as Function0<*>
                f.invoke()
            }

            3 -> {
                val f = action as Function0<*>
                f.invoke()
            }

            else -> Unit
        }
    }
}
