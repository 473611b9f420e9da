package app.navigation

import androidx.lifecycle.h0_2
import com.landetor.ringtones.ui.fragments.SingleRingtoneFragment
import events.ErrorNavEvent

/**
 * The mode fixes how each value is handled. SINGLE_RINGTONE_DATA sets auto-play, and any other
 * mode shows the player error dialog.
 */
class SingleRingtoneObserver(
    val fragment: SingleRingtoneFragment,
    val mode: Int
) : h0_2<Any?> {

    override fun a(p0: Any?) {

        when (mode) {
            SINGLE_RINGTONE_DATA -> {
                // A null value leaves isAutoPlay unchanged.
                val data = p0 as Boolean?
                if (data != null) {
                    fragment.isAutoPlay = data
                }
            }

            else -> {
                // The dialog's retry and cancel run FragmentActionFunction with the
                // single-ringtone player modes.
                fragment.singleRingtoneViewModel.dialogEvent.i(
                    ErrorNavEvent(
                        FragmentActionFunction(
                            fragment,
                            FragmentActionFunction.SINGLE_RINGTONE_RETRY_MUSIC_PLAYER
                        ),
                        FragmentActionFunction(
                            fragment,
                            FragmentActionFunction.SINGLE_RINGTONE_CANCEL_MUSIC_PLAYER
                        ),
                        true
                    )
                )
            }
        }
    }

    companion object {
        const val SINGLE_RINGTONE_DATA = 0
    }
}
