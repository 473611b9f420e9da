package app.navigation

import androidx.lifecycle.Observer
import com.landetor.ringtones.ui.fragments.FavoritesFragment
import g4.ErrorNavEvent
import com.landetor.core.utils.Logger

/**
 * Mode 0 stores the connection state and mode 1 refreshes the list on a player state. Any other
 * mode shows the player error dialog.
 */
class FavoritesObserver(
    val fragment: FavoritesFragment,
    val mode: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {

        when (mode) {
            OBSERVE_CONNECTION -> {
                // Null leaves the stored connection state as it was.
                val data = value as Boolean?
                if (data != null)
                    fragment.viewModel.isConnected = data
            }

            OBSERVE_PLAYER_STATE -> {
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
        const val OBSERVE_CONNECTION = 0
        const val OBSERVE_PLAYER_STATE = 1
    }
}
