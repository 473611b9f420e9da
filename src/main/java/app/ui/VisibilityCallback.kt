package app.ui

import com.landetor.ringtones.ui.dialogs.DialogGoPremium

import h4.EventViewModel
import g4.ConfettiNavEvent

/**
 * kind 0 ignores the value and fires confetti. Other kinds pass the boolean to
 * videoAvailableChanged. The receiver must match kind or the cast throws.
 */
class VisibilityCallback(
    private val receiver: Any,
    private val kind: Int
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        when (kind) {
            0 -> {
                val view = receiver as MimeTixDialog
                val misc = view.viewModel as EventViewModel
                misc.viewEvent.setValue(ConfettiNavEvent)
            }
            else -> {
                val view = receiver as DialogGoPremium
                val defaultStyle = DialogGoPremium.DEFAULT_STYLE
                view.videoAvailableChanged(value)
            }
        }
    }
}
