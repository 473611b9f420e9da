/*
 * A screen that lists LanguageList.languages in a RecyclerView. Its adapter is built around the
 * same LanguagesViewModel that receives the preferences manager, user settings and application
 * context. The back button sends the tap to the host activity's back handling.
 */
package com.landetor.classes.ui.fragment

import app.language.LanguageListAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import base.BaseFragment
import com.bestringtonesapps.smsringtones.R
import dagger.hilt.EntryPoints
import app.databinding2.LanguageListBinding
import app.injection.AppComponent
import t3.AppDependencies
import language.LanguageList
import prefs.SharedPrefsManager
import com.landetor.core.usersettings.UserSettings
import app.storage.LanguagesViewModel

/**
 * Language list screen; injectDependencies fills its fields from the app's component.
 */
class LanguagesFragment : BaseFragment<LanguageListBinding, LanguagesViewModel>(R.layout.fragment_languages) {

    lateinit var viewAdapter: LanguageListAdapter
    lateinit var sharedPrefsManager: SharedPrefsManager
    lateinit var userSettings: UserSettings

    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Reads sharedPrefsManager and userSettings, so injectDependencies must have run first, and it
     * uses viewBinding, which must exist by then.
     */
    override fun setUpViewModel() {
        val viewModel by viewModels<LanguagesViewModel>()
        viewModel.setUpLanguagePrefs(sharedPrefsManager, userSettings, requireContext().applicationContext)
        this.viewModel = viewModel
        // Built after this.viewModel is set, so the adapter and the fragment share one view model.
        viewAdapter = LanguageListAdapter(this.viewModel)
        viewAdapter.submitList(LanguageList.languages)
        linearLayoutManager = LinearLayoutManager(context)
        // The cast needs a SimpleItemAnimator, which the default DefaultItemAnimator is. Turning
        // off change animations lets a changed row update in place without a cross-fade.
        viewBinding.languageRecycler.apply {
            adapter = viewAdapter
            layoutManager = linearLayoutManager
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.backButton.setOnClickListener {
            // Does nothing if the fragment is no longer attached, because activity is then null.
            activity?.onBackPressed()
        }
    }

    override fun injectDependencies() {
        val component = EntryPoints.get(requireActivity().application, AppDependencies::class.java) as AppComponent
        sharedPrefsManager = component.sharedPrefsManager.get()
        userSettings = component.userSettingsProvider.get()
    }
}
