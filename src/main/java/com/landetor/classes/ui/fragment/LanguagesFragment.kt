package com.landetor.classes.ui.fragment

import app.language.LanguageListAdapter
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import base.BaseFragment
import com.bestringtonesapps.smsringtones.R
import dagger.hilt.EntryPoints
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import app.databinding2.LanguageListBinding
import app.injection.AppComponent
import entrypoints.AppDependencies
import fragments.LanguagesFragmentInjector
import languages.LanguageList
import prefs.SharedPrefsManager
import settings.UserSettings
import app.storage.LanguagePrefs

/**
 * Language list screen. It manages its own Hilt component and context wrapper so fragment-scoped
 * bindings resolve.
 */
class LanguagesFragment : BaseFragment<LanguageListBinding, LanguagePrefs>(R.layout.fragment_languages),
    GeneratedComponentManager<Any> {

    private var componentContext: ContextWrapper? = null
    private var disableGetContextFix = false

    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentManagerLock = Any()
    private var injected = false

    lateinit var viewAdapter: LanguageListAdapter
    lateinit var sharedPrefsManager: SharedPrefsManager
    lateinit var userSettings: UserSettings

    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Double-checked locking: the volatile field lets other threads see the finished manager, and
     * the lock ensures only one is ever created.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun getContext(): Context? {
        // Returns null while detached unless the fix flag is disabled. Otherwise callers get the
        // Hilt wrapper, not the raw host context.
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initializeComponentContext()
        return componentContext
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun setUpViewModel() {
        val viewModel by viewModels<LanguagePrefs>()
        // Given the application context, so the prefs don't hold on to the hosting activity.
        viewModel.setUpLanguagePrefs(sharedPrefsManager, userSettings, requireContext().applicationContext)
        this.viewModel = viewModel
        viewAdapter = LanguageListAdapter(this.viewModel)
        viewAdapter.setItems(LanguageList.languages)
        linearLayoutManager = LinearLayoutManager(context)
        viewBinding.languageRecycler.apply {
            adapter = viewAdapter
            layoutManager = linearLayoutManager
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        // Both onAttach overloads may run for one attach; the flag keeps injection to a single
        // call.
        if (!injected) {
            injected = true
            (generatedComponent() as LanguagesFragmentInjector).injectLanguagesFragment(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // The inflater is cloned with the Hilt wrapper so views inflated here see the fragment
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.backButton.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    override fun injectDependencies() {
        val component = EntryPoints.get(requireActivity().application, AppDependencies::class.java) as AppComponent
        sharedPrefsManager = component.sharedPrefsManagerProvider.get() as SharedPrefsManager
        userSettings = component.userSettingsProvider.get() as UserSettings
    }

    // Wraps the base context so Hilt can resolve fragment-scoped bindings
    private fun initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            // The flag is read once, together with the wrapper, from the raw super context.
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = componentContext
        // A wrapper left from an earlier attach must belong to this same activity. Otherwise
        // checkState throws IllegalStateException rather than reuse a wrapper built for another
        // activity.
        Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentContext()
        if (!injected) {
            injected = true
            (generatedComponent() as LanguagesFragmentInjector).injectLanguagesFragment(this)
        }
    }
}
