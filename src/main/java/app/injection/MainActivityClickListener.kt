/*
 * Handles clicks on main-activity views, with the action picked by the kind fixed at construction.
 * Kind 0 logs an analytics event and opens the section chooser, kind 1 opens settings, kind 2
 * dismisses the subscription-recovered dialog, and any other kind opens payment methods.
 */
package app.injection

import android.view.View
import com.bestringtonesapps.smsringtones.R
import com.landetor.classes.MainActivity
import com.landetor.classes.ui.fragment.SettingsFragment
import com.landetor.core.events.AppEventsHelper
import gb.findNavController

class MainActivityClickListener(
    val activity: MainActivity,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 0) {
            activity.appEventsHelper.logEvent(
                listOf(AppEventsHelper.AnalyticsType.Firebase),
                isMostValuableEvent = false,
                eventName = "section_chooser_click",
            )
            activity.binding.sectionChooserView.showSections()
        } else if (kind == 1) {
            // The flag is set before navigating, so further taps do nothing while it stays set.
            if (!SettingsFragment.isOpened) {
                SettingsFragment.isOpened = true
                activity.findNavController().navigate(R.id.action_global_settingsFragment, null, null)
            }
        } else if (kind == 2) {
            activity.subscriptionRecoveredDialog?.dismiss()
        } else if (kind == 3) {
            activity.openPaymentMethods()
        } else {
            activity.openPaymentMethods()
        }
    }
}
