/*
 * Turns a view click into one of four actions, chosen by the integer code fixed at construction
 * and applied to the object passed with it. Only those two constructor values are kept, so a given
 * listener always does the same thing. The actions post a premium event, dismiss a dialog, post a
 * favorites navigation state, or close the upgrade screen after logging analytics.
 */
package wallpaper.list

import android.view.View
import androidx.fragment.app.DialogFragment
import com.landetor.wallpapers.ui.viewmodels.SingleWallpaperViewModel
import app.premium.event.ShowPremiumEvent
import app.state.UiState
import h4.EventViewModel.InAppScreenLocation
import com.landetor.core.events.AppEventsHelper.AnalyticsType
import com.landetor.wallpapers.ui.fragments.WllpFavoritesFragment
import com.landetor.wallpapers.ui.fragments.WllpGoProFragment

/**
 * The code sets both the action and the required instance type. Code 0 needs a WallpaperAdapter
 * with a SingleWallpaperViewModel, 1 a MimeTixDialog, 2 a WllpFavoritesFragment, and any other
 * value a WllpGoProFragment. A mismatch throws ClassCastException on click.
 */
class ClickHandler(instance: Any, code: Int) : View.OnClickListener {
    val instance = instance
    val code = code
    override fun onClick(v: View) {
        when (code) {
            0 -> {
                // The adapter's view model must also be a SingleWallpaperViewModel or this cast
                // throws; each click posts a fresh ShowPremiumEvent.
                val vm = (instance as WallpaperAdapter).viewModel as SingleWallpaperViewModel
                vm.premiumEvents.postValue(ShowPremiumEvent())
            }

            1 -> {
                (instance as DialogFragment).dismiss()
            }

            2 -> {
                (instance as WllpFavoritesFragment).eventViewModel.let {
                    // The favorites state is posted through the navigation event reached via the
                    // fragment's eventViewModel value.
                    it.value.navigationEvent.postValue(UiState.FAVORITES_BUTTON)
                }
            }

            else -> {
                (instance as WllpGoProFragment).let {
                    // The general close event and any location event are logged only for
                    // subscription screens; for other screens nothing is logged before closing.
                    if (it.isSubscription) {
                        it.appEventsHelper.logEvent(
                            listOf(
                                AnalyticsType.Firebase
                            ), false, "go_vip_all_close_cl"
                        )
                        // Only these four locations add a second event, so closing from the footer
                        // logs two events while any other location logs only the general one.
                        when (it.eventViewModel.inAppScreenLocation) {
                            InAppScreenLocation.PREMIUM_DIALOG -> it.appEventsHelper.logEvent(
                                listOf(
                                    AnalyticsType.Firebase
                                ), false, "go_vip_rngt_package_close_cl"
                            )

                            InAppScreenLocation.FOOTER -> it.appEventsHelper.logEvent(
                                listOf(
                                    AnalyticsType.Firebase
                                ), false, "go_vip_footer_close_cl"
                            )

                            InAppScreenLocation.IN_APP_NOTIFICATION -> it.appEventsHelper.logEvent(
                                listOf(
                                    AnalyticsType.Firebase
                                ), false, "go_vip_notification_close_cl"
                            )

                            InAppScreenLocation.APP_ENTRY_OFFER_DIALOG -> it.appEventsHelper.logEvent(
                                listOf(
                                    AnalyticsType.Firebase
                                ), false, "go_vip_entry_close_cl"
                            )

                            else -> {}
                        }
                    }
                    // Close navigation is posted whatever isSubscription or the location is.
                    it.eventViewModel.navigationEvent.postValue(UiState.CLOSE_GO_PRO)
                }
            }
        }
    }
}
