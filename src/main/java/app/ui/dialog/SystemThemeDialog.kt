/*
 * Lets the user pick a light, dark or system-default theme in a radio group preselected from the
 * stored setting. injectDependencies must set userSettings before initViewModel, which copies it
 * into the view model scoped to this dialog. onViewCreated then reads the setting back to check
 * the matching button and attaches SystemThemeRadioListener, which saves the choice.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import base.BaseDialogFragment
import com.bestringtonesapps.smsringtones.R
import com.landetor.core.usersettings.UserSettings
import app.databinding2.DialogSystemThemeBinding
import t3.AppDependencies
import app.injection.AppComponent
import utils.LanguageUtils
import app.storage.SystemThemeViewModel

class SystemThemeDialog :
    BaseDialogFragment<DialogSystemThemeBinding, SystemThemeViewModel>(R.layout.dialog_system_theme) {

    lateinit var userSettings: UserSettings

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Закрываем диалог по нажатию на кнопку
        binding.doneButton.setOnClickListener { dismiss() }
        // Определяем текущий тип темы и отмечаем соответствующий RadioButton
        val settings = viewModel.userSettings
        val systemThemeType = LanguageUtils.getSystemThemeType(settings.systemTheme)
        // Radio children are matched by position. For example, a stored Dark type gives index 1,
        // so the second child is checked, and any type other than Light or Dark falls to the
        // third.
        val radioButtonIndex: Int = when (systemThemeType) {
            UserSettings.SystemThemeType.Light -> 0
            UserSettings.SystemThemeType.Dark -> 1
            else -> 2
        }
        val radioButton: RadioButton = binding.themeRadioGroup.getChildAt(radioButtonIndex) as RadioButton
        // The button is checked before the listener is attached, so the preselection does not
        // trigger a save and an activity recreate.
        radioButton.setChecked(true)
        // Подписываем переключатель на слушателя нажатий
        binding.themeRadioGroup.setOnCheckedChangeListener(SystemThemeRadioListener(this))
    }

    // Передаем View Model в редактируемый layout
    override fun initViewModel() {
        val ownerLazy = lazy<ViewModelStoreOwner>(LazyThreadSafetyMode.NONE) { this }
        val viewModelLazy = createViewModelLazy(
            SystemThemeViewModel::class,
            ViewModelStoreSupplier(ownerLazy, 1),
            ViewModelFactorySupplier(this, ownerLazy, 1)
        )
        viewModelLazy.value.userSettings = userSettings
        viewModel = viewModelLazy.value
        binding.viewModel = viewModel
    }

    // Получаем UserSettings из зависимостей приложения
    override fun injectDependencies() {
        val dependencies = gb.NullGuard.getEntryPoint(AppDependencies::class.java, requireActivity().application)
        userSettings = (dependencies as AppComponent).userSettingsProvider.get()
    }
}
