/*
 * Runs the settings screen. It takes its collaborators from the application's dependency
 * component, hands them to a fragment-scoped CacheViewModel, and then fills the view with stored
 * preferences, the cache size and a language list that it rebuilds into a global holder. Each
 * row's clicks go to SettingsClickListener and each switch change goes to
 * SettingsCheckedChangeListener, told apart by an integer code. injectDependencies must run before
 * setUpViewModel, and setUpViewModel must run before onViewCreated reads viewModel. While the view
 * exists the shell shows FullScreenPage, and onDestroyView restores DefaultSection.
 */
package com.landetor.classes.ui.fragment

import a4.LanguageListBuilder
import a4.SettingsCheckedChangeListener
import a4.SettingsClickListener
import a4.CacheClearedObserver
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.storage.CacheViewModel
import com.bestringtonesapps.smsringtones.R
import com.landetor.classes.BaseApplication
import base.BaseFragment
import gb.NullGuard
import h4.EventViewModel
import app.ads.config.AdsConfigRepository
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import k5.FullScreenPage
import k5.ShellState
import k5.DefaultSection
import app.injection.AppComponent
import app.databinding2.SettingsBinding
import t3.AppDependencies
import com.landetor.core.usersettings.UserSettings
import app.storage2.AppUtils
import v3.InAppPurchaseCallback
import language.LanguageEntry
import language.LanguageList
import utils.LanguageUtils
import java.util.ArrayList

class SettingsFragment : BaseFragment<SettingsBinding, CacheViewModel>(R.layout.fragment_settings) {
    lateinit var userSettings: UserSettings

    lateinit var utils: AppUtils

    companion object {
        /**
         * This flag is shared by every instance of the fragment, and onDestroy sets it back to
         * false.
         */
        var isOpened: Boolean = false
    }

    lateinit var remoteConfigHelper: AdsConfigRepository

    /**
     * This is scoped to the host activity, so other fragments of that activity get the same
     * instance.
     */
    val eventViewModel: EventViewModel by activityViewModels()

    /**
     * Fills the lateinit fields; it must run before setUpViewModel, which reads userSettings and
     * utils.
     */
    override fun injectDependencies() {
        // The entry point is cast to AppComponent, so a component of any other type fails here
        // with a ClassCastException.
        val component = NullGuard.getEntryPoint(
            AppDependencies::class.java, requireActivity().application
        ) as AppComponent
        userSettings = component.userSettingsProvider.get()
        utils = component.appUtils()
        remoteConfigHelper = component.adsConfigRepository()
    }

    override fun setUpViewModel() {
        // viewModels() returns a Lazy, so both reads of value give the same fragment-scoped
        // instance.
        val viewModelLazy = viewModels<CacheViewModel>()
        val viewModel = viewModelLazy.value
        viewModel.userSettings = userSettings
        viewModel.utils = utils
        // The view model keeps the object reference that userSettings.themeSelection returned, so
        // values later written into it go to that same object.
        viewModel.userThemeSelection = viewModel.userSettings.themeSelection
        this.viewModel = viewModelLazy.value

        // Code 9 belongs to consentWrap alone; changing it would send this row's taps to another
        // row's action.
        viewBinding.consentWrap.setOnClickListener(SettingsClickListener(this, 9))
        // Runs inside setUpViewModel, so the binding and the injected remoteConfigHelper must
        // already exist at this point.
        updateConsentButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is cleared only when the fragment itself is destroyed, not when just its view goes
        // away.
        isOpened = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaving settings brings back the toolbar that it hid.
        ShellState.contentState.value = DefaultSection
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Switches the shell to the full-screen page for as long as this view exists.
        ShellState.contentState.value = FullScreenPage

        val userThemeSelection = viewModel.userThemeSelection
        val context = requireContext()
        // Each view creation overwrites the theme selection with the system theme type, whatever
        // value it held before.
        userThemeSelection.value = LanguageUtils.getSystemThemeType(context)

        // A fresh list goes into the global holder each time the view is created, so repeat visits
        // replace the entries instead of appending duplicates; from here on, list and
        // LanguageList.languages are the same object.
        val list = ArrayList<LanguageEntry>()
        LanguageList.languages = list
        LanguageListBuilder.addLanguage("English", "en", list)
        LanguageListBuilder.addLanguage("العربية", "ar", LanguageList.languages)
        LanguageListBuilder.addLanguage("Čeština", "cs", LanguageList.languages)
        LanguageListBuilder.addLanguage("Dansk", "da", LanguageList.languages)
        LanguageListBuilder.addLanguage("Deutsch", "de", LanguageList.languages)
        LanguageListBuilder.addLanguage("Ελληνικά", "el", LanguageList.languages)
        LanguageListBuilder.addLanguage("Español", "es", LanguageList.languages)
        LanguageListBuilder.addLanguage("Suomi", "fi", LanguageList.languages)
        LanguageListBuilder.addLanguage("Français", "fr", LanguageList.languages)
        LanguageListBuilder.addLanguage("Hrvatski", "hr", LanguageList.languages)
        LanguageListBuilder.addLanguage("Magyar", "hu", LanguageList.languages)
        LanguageListBuilder.addLanguage("Bahasa Indonesia", "in", LanguageList.languages)
        LanguageListBuilder.addLanguage("Italiano", "it", LanguageList.languages)
        LanguageListBuilder.addLanguage("עברית", "iw", LanguageList.languages)  // Use "iw" for Hebrew
        LanguageListBuilder.addLanguage("日本語", "ja", LanguageList.languages)
        LanguageListBuilder.addLanguage("한국어", "ko", LanguageList.languages)
        LanguageListBuilder.addLanguage("Bahasa Melayu", "ms", LanguageList.languages)
        LanguageListBuilder.addLanguage("Norsk", "nb", LanguageList.languages)  // Bokmål
        LanguageListBuilder.addLanguage("Nederlands", "nl", LanguageList.languages)
        LanguageListBuilder.addLanguage("Polski", "pl", LanguageList.languages)
        LanguageListBuilder.addLanguage("Português", "pt", LanguageList.languages)
        LanguageListBuilder.addLanguage("Română", "ro", LanguageList.languages)
        LanguageListBuilder.addLanguage("Русский", "ru", LanguageList.languages)
        LanguageListBuilder.addLanguage("Slovenčina", "sk", LanguageList.languages)
        LanguageListBuilder.addLanguage("Srpski", "sr", LanguageList.languages)
        LanguageListBuilder.addLanguage("Svenska", "sv", LanguageList.languages)
        LanguageListBuilder.addLanguage("ภาษาไทย", "th", LanguageList.languages)
        LanguageListBuilder.addLanguage("Türkçe", "tr", LanguageList.languages)
        LanguageListBuilder.addLanguage("Українська", "uk", LanguageList.languages)
        LanguageListBuilder.addLanguage("Tiếng Việt Nam", "vi", LanguageList.languages)
        LanguageListBuilder.addLanguage("汉语", "zh", LanguageList.languages)  // Simplified Chinese
        // This last entry is built directly rather than through the builder, and its code uses the
        // region form zh-rTW.
        LanguageList.languages.add(LanguageEntry("中文（繁體）", "zh-rTW"))  // Traditional Chinese

        viewBinding.backButton.setOnClickListener(SettingsClickListener(this, 0))
        // A missing key reads as true, so on a fresh install the switch starts checked.
        viewBinding.notificationSwitch.isChecked =
            viewModel.userSettings.preferences.sharedPreferences
                .getBoolean("NOTIFS_ON_KEY", true)

        // The listener is attached only after isChecked is set, so loading the stored value does
        // not fire it.
        viewBinding.notificationSwitch.setOnCheckedChangeListener(
            SettingsCheckedChangeListener(this, 0)
        )

        viewBinding.contactSwitch.isChecked =
            viewModel.userSettings.preferences.sharedPreferences
                .getBoolean("CS_USE_DEFAULT_CONTACT_PHOTO_ON_KEY", true)

        // The contact switch follows the same order: read the stored value with a default of true,
        // then attach the listener with code 1.
        viewBinding.contactSwitch.setOnCheckedChangeListener(
            SettingsCheckedChangeListener(this, 1)
        )

        // After the cache is cleared, the shared settings LiveData makes CacheClearedObserver show
        // the new cache size.
        NullGuard.observe(viewLifecycleOwner, UserSettings.cacheClearedEvent, CacheClearedObserver(this))

        // LiveData hands its current value to an observer when it becomes active, so this callback
        // runs once with the system theme written above.
        viewModel.userThemeSelection.observe(
            viewLifecycleOwner, InAppPurchaseCallback(this, 2)
        )

        viewBinding.cacheWrap.setOnClickListener(SettingsClickListener(this, 3))
        viewBinding.languageWrap.setOnClickListener(SettingsClickListener(this, 4))

        // The label comes from the current resources, so it follows whatever locale the app is
        // running in.
        viewBinding.languageLabel.text = this.resources.getString(
            R.string.settings_language_current_choise
        )

        // The size is computed once when the view is created; later updates arrive through
        // CacheClearedObserver.
        viewBinding.cacheLabel.text =
            CacheViewModel.getCacheSize(requireContext())
        viewBinding.privacyWrap.setOnClickListener(SettingsClickListener(this, 5))

        viewBinding.versionLabel.text = "13.3.1"

        viewBinding.themeWrap.setOnClickListener(SettingsClickListener(this, 6))
        viewBinding.shareWrap.setOnClickListener(SettingsClickListener(this, 7))
        viewBinding.moreAppsWrap.setOnClickListener(SettingsClickListener(this, 8))
        // Together with the rows above, codes 0 through 9 are each used by exactly one view.
        viewBinding.termsWrap.setOnClickListener(SettingsClickListener(this, 1))
        viewBinding.rateWrap.setOnClickListener(SettingsClickListener(this, 2))
    }

    /**
     * Shows consentWrap only when BaseApplication.consentForm is set and the remote consent flag
     * is true; otherwise the row is hidden with GONE. The flag is read from remote config only on
     * the first call and is then reused from the helper.
     */
    fun updateConsentButton() {
        val configHelper = remoteConfigHelper
        val consentEnabled: Boolean
        // A null value means the flag has not yet been read into this helper.
        val cachedFlag = configHelper.consentFlag
        if (cachedFlag != null) {
            consentEnabled = cachedFlag
        } else {
            // Read the flag from remote config once and keep it on the helper
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            // Firebase returns false when the key has neither a remote nor a default value, so the
            // result is never null and the !! below holds.
            val flag: Boolean? = remoteConfig.getBoolean(configHelper.adsKeys.consentOption.key)
            configHelper.consentFlag = flag
            consentEnabled = flag!!
        }
        // Both conditions are needed: a true flag without a loaded consent form still hides the
        // row.
        if (BaseApplication.consentForm != null && consentEnabled) {
            viewBinding.consentWrap.visibility = View.VISIBLE
        } else {
            viewBinding.consentWrap.visibility = View.GONE
        }
    }
}
