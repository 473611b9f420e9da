package app.navigation

import androidx.lifecycle.h0_2
import com.landetor.ringtones.ui.fragments.FavoritesFragment
import events.ErrorNavEvent
import logging.Logger
import viewmodels.FavoritesViewModel

/**
 * Mode 0 stores the premium flag and mode 1 refreshes the list. Any other mode shows the player
 * error dialog.
 */
class FavoritesObserver(
    val fragment: FavoritesFragment,
    val mode: Int
) : h0_2<Any?> {

    override fun a(p0: Any?) {

        when (mode) {
            OBSERVE_PREMIUM -> {
                // Null leaves the stored premium flag as it was.
                val data = p0 as Boolean?
                if (data != null)
                    (fragment.viewModel as FavoritesViewModel).premium = data
            }

            OBSERVE_FULL_VERSION -> {
                Logger.d()
                // The received value is not read; every row is rebound.
                fragment.viewAdapter.notifyDataSetChanged()
            }

            else -> {
                Logger.log()
                // Retry replays the selected ringtone through FAVORITES_RETRY_MUSIC_PLAYER.
                fragment.eventViewModel.value.dialogEvent.i(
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
