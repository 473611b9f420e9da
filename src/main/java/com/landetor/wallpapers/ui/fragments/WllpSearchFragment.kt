/*
 * Runs a wallpaper search screen that combines a result list, a list of most popular categories
 * and a SearchView whose look depends on its text and focus. injectDependencies fills the ads,
 * repository and billing fields, which setUpViewModel then reads, so it must run first;
 * setUpViewModel builds the view model and both lists. onViewCreated then wires the SearchView
 * listeners, the back-press callback and the stream collectors, and starts the category load.
 * applyQuery decides between clearing results and launching a search, and lastEnteredText carries
 * the applied text across recreation through the saved-state Bundle.
 */
package com.landetor.wallpapers.ui.fragments

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bestringtonesapps.smsringtones.wallpapers.R
import com.landetor.core.ads.AdsManager
import com.landetor.core.database.wallpapers.repository.WallpapersRepository

import kotlinx.coroutines.launch

import base.BaseFragment

import app.wallpapers.databinding.WllpFragmentSearchBinding

import app.billing.BillingRepository

import wallpaper.list.WallpaperAdapter
import wallpaper.list.CategoryListAdapter

import search.BackPressCallback
import fragmentcallbacks.FragmentLiveDataObserver
import fragmentcallbacks.KeyboardHideScrollListener
import fragmentcallbacks.SearchFocusChangeListener
import fragmentcallbacks.SearchQueryListener
import search.SearchStateCollector
import fragmentcallbacks.SearchViewResetCoroutine
import fragmentcallbacks.FragmentFlowCollector

import t3.AppDependencies
import app.injection.AppComponent

import viewmodels.LoadCategoriesTask
import viewmodels.SearchTask
import viewmodels.WallpaperSearchViewModel

import h4.EventViewModel

import events.ClearResults

import com.landetor.core.utils.Logger

import k5.ShellState
import k5.ContentLoaded
import k5.DefaultSection

import gb.NullGuard

class WllpSearchFragment :
    BaseFragment<WllpFragmentSearchBinding, WallpaperSearchViewModel>(R.layout.wllp_fragment_search) {

    /**
     * Shared with the activity; only its navigationEvent stream is observed here, in
     * onViewCreated.
     */
    val eventViewModel by activityViewModels<EventViewModel>()

    lateinit var searchListAdapter: WallpaperAdapter
    lateinit var categoriesAdapterMostPopular: CategoryListAdapter
    lateinit var adsManager: AdsManager
    lateinit var wallpapersRepository: WallpapersRepository
    lateinit var inAppHelper: BillingRepository
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var linearLayoutManagerMPCategories: LinearLayoutManager
    /**
     * Top margin in pixels for the idle search bar; it stays 0 if the theme has no action bar
     * size.
     */
    var actionBarHeight = 0
    lateinit var searchBarLoopIcon: ImageView
    lateinit var searchBarXIcon: ImageView
    /**
     * Text last applied while the field was unfocused; written to the Bundle in
     * onSaveInstanceState and read back in onViewCreated.
     */
    var lastEnteredText: String? = null
    /**
     * Recomputed on every updateSearchBarLayout call: true when there is text or focus.
     */
    var searchActive = false
    var spareCounter = 0
    val lastEnteredKey = "lastEnteredStringBundleKey"
    var currentQuery = ""
    var previousQuery = ""
    var pendingQuery = ""
    var submittedQuery = ""

    override fun setUpViewModel() {
        // Scoped to this fragment, unlike eventViewModel, which is shared with the activity.
        val searchViewModel by viewModels<WallpaperSearchViewModel>()
        // Hands the view model the injected repository, billing helper and application context, so
        // the view model does not hold the fragment's context.
        searchViewModel.apply {
            wallpapersRepository = this@WllpSearchFragment.wallpapersRepository
            inAppHelper = this@WllpSearchFragment.inAppHelper
            appContext = requireContext().applicationContext
            premiumStatus = inAppHelper.premiumStatus
        }
        viewModel = searchViewModel
        viewBinding.fragment = this
        viewBinding.viewModel = viewModel
        linearLayoutManager = LinearLayoutManager(context)
        // The results adapter gets the view model as well as the application context, so list
        // items report to the same view model whose streams are collected in onViewCreated.
        searchListAdapter = WallpaperAdapter(requireContext().applicationContext, viewModel)
        viewBinding.searchResultsLayout.searchList.apply {
            adapter = searchListAdapter
            layoutManager = linearLayoutManager
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        viewBinding.searchResultsLayout.searchList.addOnScrollListener(KeyboardHideScrollListener(this))

        linearLayoutManagerMPCategories = LinearLayoutManager(context)
        categoriesAdapterMostPopular =
            CategoryListAdapter(requireContext().applicationContext, viewModel, adsManager)

        viewBinding.mostPopularLayout.categoriesList.apply {
            adapter = categoriesAdapterMostPopular
            layoutManager = linearLayoutManagerMPCategories
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adsManager.loadBannerAds()
        adsManager.loadNativeAds()
        if (savedInstanceState != null) {
            lastEnteredText = savedInstanceState.getString(lastEnteredKey, null)
        }
        val typedValue = TypedValue()
        // resolveAttribute returns false when the theme does not define the attribute, so
        // actionBarHeight keeps its last value in that case.
        if (requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(
                typedValue.data,
                resources.displayMetrics
            )
        }
        Logger.debug("search_test")

        viewBinding.searchView.apply {
            // Keeps the query field expanded instead of collapsing it to an icon, and clearFocus
            // stops it from grabbing focus on creation.
            isIconifiedByDefault = false
            clearFocus()
        }

        // Get the SearchView icons
        searchBarLoopIcon = viewBinding.searchView.findViewById<ImageView>(
            resources.getIdentifier(
                "search_mag_icon",
                "id",
                "android"
            )
        )!!
        searchBarXIcon = viewBinding.searchView.findViewById<ImageView>(
            resources.getIdentifier(
                "search_close_btn",
                "id",
                "android"
            )
        )!!
        // The clear icon starts collapsed by scale rather than by visibility, so it keeps its
        // place in the layout; updateSearchIcons flips it later.
        searchBarXIcon.scaleY = 0F

        viewBinding.searchView.setOnQueryTextListener(SearchQueryListener(this))

        viewBinding.searchView.setOnQueryTextFocusChangeListener(SearchFocusChangeListener(this))

        // Bound to viewLifecycleOwner, so the dispatcher drops the callback when this view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            BackPressCallback(this, 4)
        )

        // Five view-model streams each go to a SearchStateCollector made from this fragment and
        // its own index, all tied to viewLifecycleOwner.
        NullGuard.collectFlow(viewLifecycleOwner, viewModel.isSearching, SearchStateCollector(this, 1))
        NullGuard.collectFlow(viewLifecycleOwner, viewModel.searchResults, SearchStateCollector(this, 2))
        NullGuard.collectFlow(viewLifecycleOwner, viewModel.topCategories, SearchStateCollector(this, 3))
        NullGuard.collectFlow(viewLifecycleOwner, viewModel.wallpaperClicks, SearchStateCollector(this, 4))
        NullGuard.collectFlow(viewLifecycleOwner, viewModel.categoryClicks, SearchStateCollector(this, 5))

        viewModel.uiStateLiveData().observe(viewLifecycleOwner, FragmentLiveDataObserver(this, 2))

        NullGuard.observe(viewLifecycleOwner, eventViewModel.navigationEvent, FragmentFlowCollector(this, 1))

        // Launched in viewModelScope, so the category load keeps running if the view is destroyed
        // while the view model lives.
        viewModel.viewModelScope.launch(block = LoadCategoriesTask(viewModel, null))

        val query = lastEnteredText
        // Restores any saved text; for example a saved "ocean" gives focusState false, so
        // applyQuery starts a search for "ocean".
        applyQuery(query, 
            viewBinding.searchView.hasFocus() && query.isNullOrEmpty())

        viewLifecycleOwner.lifecycleScope.launch { SearchViewResetCoroutine(this@WllpSearchFragment)() }
    }

    override fun onPause() {
        super.onPause()
        viewBinding.searchView.clearFocus()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves null when nothing was applied yet, which getString in onViewCreated reads back as
        // null.
        with(outState) {
            putString(lastEnteredKey, lastEnteredText)
        }
    }

    override fun injectDependencies() {
        // The as cast throws if the returned entry point is not an AppComponent.
        val appComponent =
            NullGuard.getEntryPoint(AppDependencies::class.java, requireActivity().application) as AppComponent
        adsManager = appComponent.adsManager()
        appComponent.appUtils()
        wallpapersRepository = appComponent.wallpapersRepository()
        inAppHelper = appComponent.billingRepository()
    }

    /**
     * Example: "sea" unfocused gives loop 0 and X 1; empty unfocused gives loop 1 and X 0; empty
     * focused hides both.
     */
    fun updateSearchIcons(query: String?, focusState: Boolean) {
        searchBarLoopIcon.scaleY = if (query.isNullOrEmpty() && !focusState) 1F else 0F
        searchBarXIcon.scaleY = if (query.isNullOrEmpty()) 0F else 1F
    }

    fun updateSearchBarLayout(query: String?, focusState: Boolean) {
        var topMargin = actionBarHeight
        // 16 dp converted with the system density; at density 2.0 this is 32 px.
        var spacing = (16 * Resources.getSystem().displayMetrics.density).toInt()
        searchActive = !query.isNullOrEmpty() || focusState
        if (searchActive) {
            spacing = 0
            topMargin = 0
        }
        // Active bar: square background, no side or top margin; idle bar: rounded background, side
        // spacing and actionBarHeight on top.
        val searchBarBgRes = if (searchActive) com.bestringtonesapps.smsringtones.R.drawable.search_bg
        else com.bestringtonesapps.smsringtones.R.drawable.search_bg_round_corner
        viewBinding.searchView.background = ContextCompat.getDrawable(requireContext(), searchBarBgRes)
        (viewBinding.searchView.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
            spacing, topMargin, spacing,
            (viewBinding.searchView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        )
        // setMargins only changes the params object, and setting the params again makes the view
        // request layout so the new margins show.
        viewBinding.searchView.layoutParams = viewBinding.searchView.layoutParams

        // Active search shows DefaultSection in the shared shell state, and an idle bar shows
        // ContentLoaded.
        ShellState.contentState.value = if (searchActive) DefaultSection else ContentLoaded
    }

    /**
     * With focus it clears results and empties the hint but does not search or store text; without
     * focus a non-empty query is stored in viewModel.lastQuery and searched, and an empty one
     * clears results and drops focus.
     */
    fun applyQuery(query: String?, focusState: Boolean) {
        viewBinding.searchView.queryHint =
            getString(com.bestringtonesapps.smsringtones.R.string.title_wallpapers)
        if (focusState) {
            ShellState.contentState.value = DefaultSection
            viewModel.resetEvent.setValue(ClearResults)
            updateSearchBarLayout(query, true)
            updateSearchIcons(query, true)
            viewBinding.searchView.queryHint = ""
        } else {
            updateSearchIcons(query, false)
            updateSearchBarLayout(query, false)
            val context = requireContext()
            if (!query.isNullOrEmpty()) {
                viewModel.lastQuery = query
                viewModel.viewModelScope.launch(block = SearchTask(viewModel, query, context, null))
            } else {
                viewModel.resetEvent.setValue(ClearResults)
            }
            lastEnteredText = query
            // Only an empty query drops focus, so the field stays focused after a real search.
            if (query.isNullOrEmpty()) viewBinding.searchView.clearFocus()
        }
    }

    companion object {
        const val defaultPosition = 0
    }
}
