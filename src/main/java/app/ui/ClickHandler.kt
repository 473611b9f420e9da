package app.ui

import android.view.View

import androidx.fragment.app.Fragment

import h4.EventViewModel.InAppScreenLocation
import com.landetor.core.events.AppEventsHelper.AnalyticsType
import com.landetor.ringtones.ui.fragments.FavoritesFragment
import com.landetor.ringtones.ui.fragments.GoProFragment

import app.state.UiState

/**
 * kind decides which fragment type is expected; a mismatched fragment makes the cast throw.
 */
class ClickHandler(
    private val fragment: Fragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                fragment as MimeTixDialog
                fragment.dismiss()
            }
            1 -> {
                fragment as FavoritesFragment
                fragment.eventViewModel.navigationEvent.setValue(UiState.FAVORITES_BUTTON)
            }
            else -> {
                fragment as GoProFragment
                // The close events go out only on the subscription screen. The general close
                // event is always sent first, then at most one event for the location; other
                // locations get only the general one.
                if (fragment.isSubscription) {
                    fragment.appEventsHelper
                        .sendEvent(listOf(AnalyticsType.Firebase), false, "go_vip_all_close_cl")
                    val location = fragment.eventViewModel.inAppScreenLocation
                    if (location == InAppScreenLocation.PREMIUM_DIALOG) {
                        fragment.appEventsHelper.sendEvent(listOf(AnalyticsType.Firebase), false, "go_vip_rngt_package_close_cl")
                    } else if (location == InAppScreenLocation.FOOTER) {
                        fragment.appEventsHelper.sendEvent(listOf(AnalyticsType.Firebase), false, "go_vip_footer_close_cl")
                    } else if (location == InAppScreenLocation.IN_APP_NOTIFICATION) {
                        fragment.appEventsHelper.sendEvent(listOf(AnalyticsType.Firebase), false, "go_vip_notification_close_cl")
                    } else if (location == InAppScreenLocation.APP_ENTRY_OFFER_DIALOG) {
                        fragment.appEventsHelper.sendEvent(listOf(AnalyticsType.Firebase), false, "go_vip_entry_close_cl")
                    }
                }
                // Navigation happens on either screen, and only after any events are sent.
                fragment.eventViewModel.navigationEvent.setValue(UiState.CLOSE_GO_PRO)
            }
        }
    }
}
