package click

import android.view.View

/** Runs the dialog button's action; the kind only tells the callers apart. */
class ActionClickListener(private val kind: Int, private val action: Function0<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        action.invoke()
    }
}
