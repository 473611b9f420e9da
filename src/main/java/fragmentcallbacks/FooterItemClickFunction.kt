/*
 * Handles footer menu selections on the wallpaper home screen. The selected item's id picks one
 * Firebase analytics event, and the search and favorites tabs also call onFooterTabOpened on the
 * home view model. The premium tab opens the premium screen with location FOOTER before it logs
 * its event, while the explore tab only logs.
 */
package fragmentcallbacks

import com.bestringtonesapps.smsringtones.wallpapers.R
import android.view.MenuItem
import h4.EventViewModel.InAppScreenLocation
import com.landetor.core.events.AppEventsHelper.AnalyticsType
import com.landetor.wallpapers.ui.fragments.WllpHomeFragment

class FooterItemClickFunction(private val homeFragment: WllpHomeFragment) : Function1<Any?, Unit> {
    /**
     * item is the selected MenuItem. Ids outside the four footer graphs are ignored.
     */
    override fun invoke(item: Any?) {
        (item as MenuItem).itemId.let {
            when (it) {

                R.id.wllp_search_nav_graph -> {
                    // Every branch passes false as the second argument and differs only in the
                    // event name.
                    homeFragment.appEventsHelper.logEvent(
                        listOf(AnalyticsType.Firebase),
                        false,
                        "btn_wallpapers_search"
                    )
                    homeFragment.viewModel.onFooterTabOpened()
                }
                R.id.wllp_categories_nav_graph -> {
                    homeFragment.appEventsHelper.logEvent(
                        listOf(AnalyticsType.Firebase),
                        false,
                        "btn_wallpapers_explore"
                    )

                }
                R.id.wllp_favorites_nav_graph -> {
                    homeFragment.appEventsHelper.logEvent(listOf(AnalyticsType.Firebase), false, "btn_wallpapers_favorites")
                    homeFragment.viewModel.onFooterTabOpened()

                }
                R.id.wllp_go_pro_nav_graph -> {

                    homeFragment.eventViewModel.showPremiumScreen(InAppScreenLocation.FOOTER)
                    homeFragment.appEventsHelper.logEvent(listOf(AnalyticsType.Firebase), false, "btn_wallpapers_premium")

                }
            }
        }
    }
}
