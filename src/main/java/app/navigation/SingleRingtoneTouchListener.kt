/*
 * Touch listener for the single ringtone screen's view that closes the popup on every motion
 * event, such as ACTION_DOWN, not only on a completed tap.
 */
package app.navigation

import android.view.MotionEvent
import android.view.View
import com.landetor.ringtones.ui.fragments.SingleRingtoneFragment

// Closes the download popup on any touch and lets the touch pass through.
class SingleRingtoneTouchListener(
    val fragment: SingleRingtoneFragment
) : View.OnTouchListener {

    override fun onTouch(
        view: View,
        event: MotionEvent
    ): Boolean {
        // Calling performClick on ACTION_UP keeps click handling and accessibility working for a
        // view that has a touch listener.
        if (event.action == MotionEvent.ACTION_UP) view.performClick()

        val binding = fragment.viewBinding
        with(binding.setAsButtons) {

            if (downloadPopup.visibility == View.VISIBLE) {
                downloadPopup.visibility = View.GONE
                binding.popupOverlay.visibility = View.GONE
            }
        }
        return false
    }
}
