/*
 * Handles both buttons of the still-listening dialog, chosen by action code. Code 0 resumes
 * playback and restarts the still-listening timer. Any other code posts a dismiss action to the
 * dialog's view model. Both paths then close the dialog.
 */
package app.ui.dialog

import actions.ButtonAction
import android.view.View

class StillListeningClickListener(private val dialog: StillListeningDialog, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                dialog.musicServiceConnection.sendCommand("RESUME_CURRENT_SONG_PLAYBACK")
                dialog.musicServiceConnection.sendCommand("START_STILL_LISTENING_TIMER")
                dialog.dismiss()
            }
            else -> {
                dialog.viewModel.buttonAction.value = ButtonAction.DISMISS_STILL_LISTENING
                dialog.dismiss()
            }
        }
    }
}
