/*
 * Maps an integer mode to one no-argument action on a fragment, so a dialog can hold its retry,
 * cancel or settings buttons as plain function objects. Each mode casts the stored fragment to the
 * screen type its name points at. The branch then does one of these: replays the selected
 * ringtone, opens the system Wi-Fi settings, fetches ringtones again, finishes the host activity
 * or runs set-as again. All four screens share one range of mode constants, from 0 to 21.
 */
package app.navigation

import android.content.Intent
import android.provider.Settings
import com.landetor.ringtones.ui.fragments.FavoritesFragment
import com.landetor.ringtones.ui.fragments.LoadingFragment
import com.landetor.ringtones.ui.fragments.RingtonesFragment
import com.landetor.ringtones.ui.fragments.SingleRingtoneFragment

// Dialog callback bound to a fragment; [mode] selects which of the fragment's actions runs.
class FragmentActionFunction(
    val fragment: Any,
    val mode: Int
) : () -> Unit {

    /**
     * The fragment must match the mode. Modes 0–4 need FavoritesFragment, 5–9 LoadingFragment,
     * 10–14 RingtonesFragment, and 15 and any unlisted mode SingleRingtoneFragment. Any other
     * pairing makes the cast throw ClassCastException.
     */
    override fun invoke() {
        when (mode) {
            FAVORITES_RETRY_MUSIC_PLAYER -> {
                val viewModel = (fragment as FavoritesFragment).viewModel
                // isUrlEmpty is null when no ringtone is selected or its url is null, and the !!
                // then throws, so this retry needs a selected ringtone with a url. Playback is
                // requested again only for a non-empty url: a url of "" gives true, and nothing
                // plays.
                val isUrlEmpty = viewModel.selectedRingtone?.ringtone_url?.isEmpty()
                if (!isUrlEmpty!!) {
                    viewModel.playRingtone(viewModel.selectedRingtone!!)
                }
            }

            FAVORITES_CANCEL_MUSIC_PLAYER -> {
                fragment as FavoritesFragment
            }

            FAVORITES_WIFI_SETTINGS -> {
                val fragment = fragment as FavoritesFragment
                // Starts the platform Wi-Fi settings screen through its standard intent action.
                fragment.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }

            FAVORITES_CANCEL_NO_INTERNET -> {
                fragment as FavoritesFragment
            }

            FAVORITES_INTERNET_CONNECTED -> {
                fragment as FavoritesFragment
            }

            LOADING_RETRY -> {
                val fragment = fragment as LoadingFragment

                // Fetches ringtones again for the loading screen. Mode 9, from the no-internet
                // dialog, does the same.
                fragment.fetchRingtones()
            }

            LOADING_CANCEL -> {
                val fragment = fragment as LoadingFragment

                // Cancel ends the whole host activity. Mode 8, from the no-internet dialog, does
                // the same.
                fragment.requireActivity()
                    .finish()
            }

            LOADING_WIFI_SETTINGS -> {
                val fragment = fragment as LoadingFragment

                fragment.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }

            LOADING_NO_INTERNET_CANCEL -> {
                val fragment = fragment as LoadingFragment

                fragment.requireActivity()
                    .finish()
            }

            LOADING_NO_INTERNET_RETRY -> {
                val fragment = fragment as LoadingFragment

                fragment.fetchRingtones()
            }

            RINGTONES_RETRY_MUSIC_PLAYER -> {
                // Uses the same replay rule as mode 0, reading the ringtones screen's view model.
                val viewModel = (fragment as RingtonesFragment).viewModel
                val isUrlEmpty = viewModel.selectedRingtone?.ringtone_url?.isEmpty()
                if (!isUrlEmpty!!) {
                    viewModel.playRingtone(viewModel.selectedRingtone!!)
                }
            }

            RINGTONES_CANCEL_MUSIC_PLAYER -> {
                fragment as RingtonesFragment
            }

            RINGTONES_WIFI_SETTINGS -> {
                val fragment = fragment as RingtonesFragment
                fragment.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }

            RINGTONES_CANCEL_NO_INTERNET -> {
                fragment as RingtonesFragment
            }

            RINGTONES_INTERNET_CONNECTED -> {
                fragment as RingtonesFragment
            }

            SINGLE_RINGTONE_RETRY_MUSIC_PLAYER -> {
                // Uses the same replay rule as mode 0, reading the single ringtone screen's view
                // model.
                val viewModel = (fragment as SingleRingtoneFragment).viewModel
                val isUrlEmpty = viewModel.selectedRingtone?.ringtone_url?.isEmpty()
                if (!isUrlEmpty!!) {
                    viewModel.playRingtone(viewModel.selectedRingtone!!)
                }
            }

            SINGLE_RINGTONE_CANCEL_MUSIC_PLAYER -> {
                fragment as SingleRingtoneFragment
            }

            SINGLE_RINGTONE_RETRY_SET_AS -> {
                val fragment = fragment as SingleRingtoneFragment
                // A null setAsType leaves nothing to retry, so this branch does nothing. Otherwise
                // handleSetAs runs again with the stored type.
                fragment.setAsType?.let {
                    fragment.handleSetAs(it)
                }
            }

            SINGLE_RINGTONE_CANCEL_SET_AS -> {
                fragment as SingleRingtoneFragment
            }

            SINGLE_RINGTONE_WIFI_SETTINGS -> {
                val fragment = fragment as SingleRingtoneFragment
                fragment.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }

            SINGLE_RINGTONE_CANCEL_NO_INTERNET -> {
                fragment as SingleRingtoneFragment
            }

            else -> {
                fragment as SingleRingtoneFragment
            }
        }
    }

    /**
     * Each value must stay unique, because when takes the first matching branch and a duplicate
     * would hide the later one. SINGLE_RINGTONE_INTERNET_CONNECTED (21) has no branch of its own
     * and lands in else.
     */
    companion object {
        const val FAVORITES_RETRY_MUSIC_PLAYER = 0
        const val FAVORITES_CANCEL_MUSIC_PLAYER = 1
        const val FAVORITES_WIFI_SETTINGS = 2
        const val FAVORITES_CANCEL_NO_INTERNET = 3
        const val FAVORITES_INTERNET_CONNECTED = 4
        const val LOADING_RETRY = 5
        const val LOADING_CANCEL = 6
        const val LOADING_WIFI_SETTINGS = 7
        const val LOADING_NO_INTERNET_CANCEL = 8
        const val LOADING_NO_INTERNET_RETRY = 9
        const val RINGTONES_RETRY_MUSIC_PLAYER = 10
        const val RINGTONES_CANCEL_MUSIC_PLAYER = 11
        const val RINGTONES_WIFI_SETTINGS = 12
        const val RINGTONES_CANCEL_NO_INTERNET = 13
        const val RINGTONES_INTERNET_CONNECTED = 14
        const val SINGLE_RINGTONE_RETRY_MUSIC_PLAYER = 15
        const val SINGLE_RINGTONE_CANCEL_MUSIC_PLAYER = 16
        const val SINGLE_RINGTONE_RETRY_SET_AS = 17
        const val SINGLE_RINGTONE_CANCEL_SET_AS = 18
        const val SINGLE_RINGTONE_WIFI_SETTINGS = 19
        const val SINGLE_RINGTONE_CANCEL_NO_INTERNET = 20
        const val SINGLE_RINGTONE_INTERNET_CONNECTED = 21
    }
}
