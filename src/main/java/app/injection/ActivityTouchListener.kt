package app.injection

import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.landetor.classes.MainActivity

/**
 * Kind 0 is MainActivity's tutorial overlay: a touch hides the section pop-ups and is left
 * unconsumed. Any other kind does nothing.
 */
class ActivityTouchListener(
    private val target: KeyEvent.Callback,
    private val kind: Int,
) : View.OnTouchListener {
    override fun onTouch(
        v: View,
        event: MotionEvent,
    ): Boolean = when (kind) {
        0 -> {
            val activity = target as MainActivity
            if (event.action == MotionEvent.ACTION_UP) {
                v.performClick()
            }
            activity.hideSectionPopups()
            // Returning false leaves the touch unconsumed.
            false
        }

        else -> false
    }
}
