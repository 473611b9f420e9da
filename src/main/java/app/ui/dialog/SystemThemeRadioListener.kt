/*
 * Turns a checked radio button into a theme type, stores it through the view model's user
 * settings, then recreates the activity so the theme applies, and closes the dialog.
 */
package app.ui.dialog

import android.widget.RadioGroup
import com.bestringtonesapps.smsringtones.R
import com.landetor.core.usersettings.UserSettings
import com.landetor.core.utils.Logger

class SystemThemeRadioListener(private val dialog: SystemThemeDialog) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(radioGroup: RadioGroup?, checkedId: Int) {
        Logger.debug("radioBtnGroup")
        val viewModel = dialog.viewModel
        // Переводим выбранную кнопку в значение (0/1/2) типа темы пользователя
        val themeIndex: Int = when (checkedId) {
            R.id.lightRadioBtn -> 0
            R.id.darkRadioBtn -> 1
            else -> 2
        }
        with(viewModel) {
            Logger.debug("radioBtnGroup")
            Logger.debug(themeIndex)

            val themeType = when (themeIndex) {
                0 -> UserSettings.SystemThemeType.Light
                1 -> UserSettings.SystemThemeType.Dark
                else -> UserSettings.SystemThemeType.SystemDefault
            }
            // Передаем в UserSettings значение типа переключателя
            userSettings.setSystemThemeType(themeType)
        }
        // Пересоздаём активити и закрываем диалог
        Logger.debug(checkedId)
        // recreate goes through the dialog's activity, so the dialog must still be attached when a
        // button is checked.
        dialog.requireActivity().recreate()
        dialog.dismiss()
    }
}
