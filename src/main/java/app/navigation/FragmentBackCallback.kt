/*
 * Handles the system back press for several screens, choosing the behaviour by the backAction code
 * given at construction and casting target to that screen's fragment type. Depending on the
 * screen, back clears or leaves search, logs Firebase analytics before leaving the premium screen,
 * stops playback, posts a UiState to the event view model, finishes the host activity, or closes a
 * popup before popping the nav back stack. The callback is created enabled, so it takes every back
 * press while it is registered.
 */
package app.navigation

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.NavHostFragment
import base.BaseFragment
import h4.EventViewModel.InAppScreenLocation
import com.landetor.core.events.AppEventsHelper.AnalyticsType
import com.landetor.ringtones.ui.fragments.CategoryFragment
import com.landetor.ringtones.ui.fragments.FavoritesFragment
import com.landetor.ringtones.ui.fragments.GoProFragment
import com.landetor.ringtones.ui.fragments.HomeRingtonesFragment
import com.landetor.ringtones.ui.fragments.RingtonesFragment
import com.landetor.ringtones.ui.fragments.SearchFragment
import com.landetor.ringtones.ui.fragments.SingleRingtoneFragment
import app.state.UiState
import com.landetor.core.utils.Logger

/**
 * backAction must match the type of target: SEARCH_BACK needs SearchFragment, PREMIUM_BACK needs
 * GoProFragment, and so on. Any unlisted code is treated as SingleRingtoneFragment. A mismatch
 * throws ClassCastException.
 */
class FragmentBackCallback(
    val target: BaseFragment<*, *>,
    val backAction: Int
) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {

        when (backAction) {
            SEARCH_BACK -> {
                val fragment = target as SearchFragment
                val binding = fragment.viewBinding

                // Outside an active search, back leaves the screen by posting SEARCH_BACK. During
                // a search it only resets the search view and never navigates.
                if (!fragment.isSearchActive) {
                    binding.searchView.clearFocus()
                    fragment.eventViewModel.navigationEvent.setValue(
                        UiState.SEARCH_BACK
                    )
                } else {
                    // With text entered, back only empties the query and keeps focus. With no
                    // text, it also clears focus. Passing false to setQuery stops the empty query
                    // from being submitted.
                    if (!fragment.lastEnteredString.isNullOrEmpty()) {
                        binding.searchView.setQuery("", false)
                    } else {
                        binding.searchView.clearFocus()
                        binding.searchView.setQuery("", false)
                    }
                }
            }

            PREMIUM_BACK -> {
                val fragment = target as GoProFragment

                if (fragment.isSubscription) {
                    // Analytics are logged only for a subscription. A general back event is logged
                    // first, then a second event that names where the premium screen was opened.
                    // Any other location logs only the general event.
                    fragment.appEventsHelper.logEvent(
                        listOf(AnalyticsType.Firebase),
                        false, "go_vip_all_back_cl"
                    )
                    when (fragment.eventViewModel.inAppScreenLocation) {
                        InAppScreenLocation.PREMIUM_DIALOG -> fragment.appEventsHelper.logEvent(
                            listOf(AnalyticsType.Firebase),
                            false, "go_vip_rngt_package_back_cl"
                        )

                        InAppScreenLocation.FOOTER -> fragment.appEventsHelper.logEvent(
                            listOf(AnalyticsType.Firebase),
                            false, "go_vip_footer_back_cl"
                        )

                        InAppScreenLocation.IN_APP_NOTIFICATION -> fragment.appEventsHelper.logEvent(
                            listOf(AnalyticsType.Firebase),
                            false, "go_vip_notification_back_cl"
                        )

                        InAppScreenLocation.APP_ENTRY_OFFER_DIALOG -> fragment.appEventsHelper.logEvent(
                            listOf(AnalyticsType.Firebase),
                            false, "go_vip_entry_back_cl"
                        )

                        else -> {}
                    }
                }

                // Posted whether or not anything was logged, so leaving the premium screen never
                // waits on analytics.
                fragment.eventViewModel.navigationEvent.setValue(
                    UiState.GO_PRO_BACK
                )
            }

            RINGTONES -> {
                val fragment = target as RingtonesFragment
                // Playback is stopped before the activity finishes. Back here exits the activity
                // instead of navigating back.
                fragment.viewModel.musicService.stopPlayback()
                fragment.requireActivity()
                    .finish()
            }

            CATEGORY -> {
                (target as CategoryFragment).requireActivity()
                    .finish()
            }

            FAVORITES -> {
                val fragment = target as FavoritesFragment
                fragment.viewModel.musicService.stopPlayback()
                // Favorites stops playback like the ringtones screen, but it navigates by posting
                // FAVORITES_BACK instead of finishing the activity.
                fragment.eventViewModel.navigationEvent.setValue(
                    UiState.FAVORITES_BACK
                )
            }

            RINGTONE_HOME -> {
                Logger.debug()
                (target as HomeRingtonesFragment).requireActivity()
                    .finish()
            }

            else -> {
                // Reached for every code not listed above. A visible download popup is closed
                // first, together with its overlay, so one back press dismisses it. The nav
                // controller pops the back stack only when the popup is not showing.
                val fragment = target as SingleRingtoneFragment
                val binding = fragment.viewBinding
                with(binding.setAsButtons) {
                    if (downloadPopup.visibility == View.VISIBLE) {
                        downloadPopup.visibility = View.GONE
                        binding.popupOverlay.visibility = View.GONE
                    } else {
                        NavHostFragment.findNavController(fragment)
                            .popBackStack()
                    }
                }
            }
        }
    }

    /**
     * The codes 0–5 must stay distinct, because a duplicate would hide a branch. Any other value
     * falls into the SingleRingtoneFragment branch.
     */
    companion object {
        const val SEARCH_BACK = 5
        const val PREMIUM_BACK = 2
        const val RINGTONES = 4
        const val CATEGORY = 0
        const val FAVORITES = 1
        const val RINGTONE_HOME = 3
    }
}
