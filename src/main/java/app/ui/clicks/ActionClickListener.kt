package app.ui.clicks

import android.view.View
import app.databinding.ViewGoProV1Binding
import app.databinding2.ItemLanguageBindingImpl
import com.landetor.common.ui.interfaces.CommonInterfaces.BuyFlow
import com.landetor.core.usersettings.UserSettings

/**
 * type 0 requires instance to be an ItemLanguageBindingImpl, and any other type requires a
 * ViewGoProV1Binding. A mismatch throws ClassCastException on click, not when the listener is
 * built.
 */
class ActionClickListener(
    private val action: Int,
    private val type: Int,
    private val instance: Any
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val itemLanguageBinding = instance as ItemLanguageBindingImpl

                val item = itemLanguageBinding.viewModel
                val handler = itemLanguageBinding.eventHandler

                // If either binding variable is still unset, the click does nothing.
                if (handler != null && item != null) {
                    val languageShortName = item.code
                    val languageName = item.name
                    // Captured before the new choice is saved, so the comparison below uses the
                    // earlier value.
                    val oldLanguage = handler.getChosenLanguage()

                    //save the chosen language in the shared prefs
                    handler.sharedPrefsManager.sharedPreferences.edit()
                        .putString("CHOSEN_LANGUAGE_KEY", languageShortName).apply()
                    // Each apply() commits separately and asynchronously, so the two keys are not
                    // written as one unit.
                    handler.sharedPrefsManager.sharedPreferences.edit()
                        .putString("CHOSEN_LANGUAGE_NAME_KEY", languageName).apply()

                    // Re-selecting the current language reports no change.
                    if (oldLanguage == languageShortName) {
                        UserSettings.languageChanged.value = false
                    } else {
                        UserSettings.languageChanged.value = true
                    }
                }
            }
            else -> {
                val goProBinding = instance as ViewGoProV1Binding

                // Action codes 1–6 are the go-pro buttons: monthly, yearly, terms, privacy,
                // activate and buy full app. Any other code, or a null purchaseState, makes the
                // click a no-op.
                when (action) {
                    1 -> goProBinding.purchaseState?.setBuyFlow(BuyFlow.MONTHLY_SUBSCRIPTION)
                    2 -> goProBinding.purchaseState?.setBuyFlow(BuyFlow.YEARLY_SUBSCRIPTION)
                    3 -> goProBinding.purchaseState?.openTermsAndConditions()
                    4 -> goProBinding.purchaseState?.openPrivacyPolicy()
                    5 -> goProBinding.purchaseState?.handleBuyFlow(BuyFlow.SUBSCRIPTION)
                    6 -> goProBinding.purchaseState?.handleBuyFlow(BuyFlow.LIFETIME)
                }
            }
        }
    }
}
