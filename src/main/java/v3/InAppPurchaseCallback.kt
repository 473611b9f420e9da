package v3

import androidx.lifecycle.Observer
import com.bestringtonesapps.smsringtones.R
import com.landetor.classes.ui.customview.PromoNotificationView
import com.landetor.classes.ui.fragment.SettingsFragment
import com.landetor.core.usersettings.UserSettings.SystemThemeType

/** Observers by kind: 1 shows the promo view only to a user who is not premium, 2 shows the chosen theme on the settings screen. */
class InAppPurchaseCallback(private val receiver: Any, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            1 -> (receiver as PromoNotificationView).apply { userIsPremium = value == true; updatePromoVisibility() }
            2 -> (receiver as SettingsFragment).viewBinding.themeLabel.setText(
                when (value) {
                    SystemThemeType.Light -> R.string.theme_light
                    SystemThemeType.Dark -> R.string.theme_dark
                    else -> R.string.theme_system
                }
            )
        }
    }
}
