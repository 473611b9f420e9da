package app.navigation

import androidx.lifecycle.Observer
import com.landetor.ringtones.ui.fragments.SingleRingtoneFragment
import g4.ErrorNavEvent

/**
 * The mode fixes how each value is handled. SINGLE_RINGTONE_DATA sets auto-play, 2 the category name, and any
 * other mode shows the player error dialog.
 */
class SingleRingtoneObserver(
    val fragment: SingleRingtoneFragment,
    val mode: Int
) : Observer<Any?> {

    override fun onChanged(p0: Any?) {

        when (mode) {
            SINGLE_RINGTONE_DATA -> {
                // A null value leaves isAutoPlay unchanged.
                val data = p0 as Boolean?
                if (data != null) {
                    fragment.isAutoPlay = data
                }
            }

            // The category's name in English, for the set-as events
            2 -> fragment.categoryName = p0.toString()

            else -> {
                // The dialog's retry and cancel run FragmentActionFunction with the
                // single-ringtone player modes.
                fragment.sharedViewModel.viewEvent.value = (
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
