package app.navigation

import androidx.lifecycle.Observer
import com.landetor.ringtones.ui.fragments.SingleRingtoneFragment
import g4.ErrorNavEvent

/**
 * The mode fixes how each value is handled. OBSERVE_CONNECTION sets isConnected, 2 the category name, and any
 * other mode shows the player error dialog.
 */
class SingleRingtoneObserver(
    val fragment: SingleRingtoneFragment,
    val mode: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {

        when (mode) {
            OBSERVE_CONNECTION -> {
                // A null value leaves isConnected unchanged.
                val data = value as Boolean?
                if (data != null) {
                    fragment.isConnected = data
                }
            }

            // The category's name in English, for the set-as events
            2 -> fragment.categoryName = value.toString()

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
        const val OBSERVE_CONNECTION = 0
    }
}
