/*
 * One listener per promo button, with code choosing what a tap does. Codes 0 and 1 offer the
 * rewarded video when no in-app purchase is configured, and the premium screen otherwise. Any
 * other code, not just 2 and 3, dismisses the promo.
 */
package y3

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.ads.config.InAppType
import com.landetor.classes.ui.customview.PromoNotificationView
import h4.EventViewModel

/** The promo's buttons: 0 and 1 are the action buttons (clean, colored), 2 and 3 dismiss it for good. */
class PromoClickListener(private val view: PromoNotificationView, private val code: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (code) {
            0, 1 -> if (view.remoteConfigHelper.cachedType == InAppType.NO_INAPP) {
                view.rewardedVideoHelper.show(true)
            } else {
                // The view's context must be a ViewModelStoreOwner, or the cast throws. The
                // provider returns that owner's existing EventViewModel, so the request reaches
                // the screen's observers.
                ViewModelProvider(view.context as ViewModelStoreOwner).get(EventViewModel::class.java)
                    .showPremiumScreen(EventViewModel.InAppScreenLocation.IN_APP_NOTIFICATION)
            }
            else -> view.hideAndMarkSeen()
        }
    }
}
