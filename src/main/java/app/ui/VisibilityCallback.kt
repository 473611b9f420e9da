package app.ui

import com.landetor.ringtones.ui.dialogs.DialogGoPremium

import events.EventViewModel
import navigation.ConfettiNavEvent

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
                val misc = view.viewModel.value as EventViewModel
                misc.confettiEvent.setValue(ConfettiNavEvent.FIRE)
            }
            else -> {
                val view = receiver as DialogGoPremium
                val defaultStyle = DialogGoPremium.DEFAULT_STYLE
                view.videoAvailableChanged(value)
            }
        }
    }
}
