package app.injection

import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.landetor.classes.MainActivity

/**
 * Kind 0 casts target to MainActivity and any other kind casts it to f_2, so a mismatched pair
 * throws ClassCastException.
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
            val ma = target as MainActivity
            if (event.action == MotionEvent.ACTION_UP) {
                v.performClick()
            }
            ma.hideSectionPopups()
            // Returning false leaves the touch unconsumed.
            false
        }

        else -> false
    }
}
