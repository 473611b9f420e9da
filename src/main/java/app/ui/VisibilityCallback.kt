/*
 * The kind decides how the receiver is used. For kind 0, it is cast to MimeTixDialog and
 * ConfettiNavEvent is posted to its view model, ignoring the boolean. Any other kind passes the
 * boolean to DialogGoPremium.videoAvailableChanged.
 */
package app.ui

import com.landetor.ringtones.ui.dialogs.DialogGoPremium

import g4.ConfettiNavEvent

class VisibilityCallback(
    private val receiver: Any,
    private val kind: Int
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        when (kind) {
            0 -> {
                val dialog = receiver as MimeTixDialog
                dialog.viewModel.viewEvent.setValue(ConfettiNavEvent)
            }
            else -> {
                val dialog = receiver as DialogGoPremium
                dialog.videoAvailableChanged(value)
            }
        }
    }
}
