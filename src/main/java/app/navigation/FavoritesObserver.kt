package app.navigation

import androidx.lifecycle.Observer
import com.landetor.ringtones.ui.fragments.FavoritesFragment
import g4.ErrorNavEvent
import com.landetor.core.utils.Logger
import viewmodels.FavoritesViewModel

/**
 * Mode 0 stores the premium flag and mode 1 refreshes the list. Any other mode shows the player
 * error dialog.
 */
class FavoritesObserver(
    val fragment: FavoritesFragment,
    val mode: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {

        when (mode) {
            OBSERVE_PREMIUM -> {
                // Null leaves the stored premium flag as it was.
                val data = value as Boolean?
                if (data != null)
                    (fragment.viewModel as FavoritesViewModel).premium = data
            }

            OBSERVE_FULL_VERSION -> {
                Logger.debug()
                // The received value is not read; every row is rebound.
                fragment.viewAdapter.notifyDataSetChanged()
            }

            else -> {
                Logger.debug()
                // Retry replays the selected ringtone through FAVORITES_RETRY_MUSIC_PLAYER.
                fragment.eventViewModel.viewEvent.setValue(
                    ErrorNavEvent(
                        FragmentActionFunction(
                            fragment,
                            FragmentActionFunction.FAVORITES_RETRY_MUSIC_PLAYER
                        ),
                        FragmentActionFunction(
                            fragment,
                            FragmentActionFunction.FAVORITES_CANCEL_MUSIC_PLAYER
                        ),
                        true
                    )
                )
            }
        }
    }

    companion object {
        const val OBSERVE_PREMIUM = 0
        const val OBSERVE_FULL_VERSION = 1
    }
}
