/*
 * Runs a ringtone search screen: text typed into a SearchView goes to the view model's query,
 * results fill one RecyclerView and categories fill another. The search bar switches between an
 * inset, rounded look and a flat, full-width look. setUpViewModel reads the fields set by
 * injectDependencies, so injectDependencies has to run first. onViewCreated then attaches the
 * listeners, observers and back handler, and restores the previous input. The bar's state lives in
 * isSearchActive and lastEnteredString, which updateSearchBarLayout, updateSearchIcons and
 * applySearchState read and write; each layout change is also published to
 * ShellState.contentState.
 */
package com.landetor.ringtones.ui.fragments

import z5.CategoriesAdapter
import app.search.adapter.SearchListAdapter
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SearchView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import k5.FullScreenPage
import k5.ShellState
import k5.ContentLoaded
import base.BaseFragment
import app.billing.BillingRepository
import com.bestringtonesapps.smsringtones.ringtones.R
import com.landetor.core.ads.AdsManager
import com.landetor.core.database.ringtones.repository.RingtonesRepository
import dagger.hilt.EntryPoints
import app.injection.AppComponent
import bindings.FragmentSearchBinding
import t3.AppDependencies
import h4.EventViewModel
import gb.NullGuard
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.landetor.core.utils.Logger
import viewmodels.SearchViewModel
import searchresult.EmptySearchResult

class SearchFragment : BaseFragment<FragmentSearchBinding, SearchViewModel>(R.layout.fragment_search) {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    lateinit var adsManager: AdsManager

    lateinit var ringtonesRepository: RingtonesRepository

    lateinit var inAppHelper: BillingRepository

    private lateinit var searchListAdapter: SearchListAdapter

    private lateinit var categoriesAdapterMostPopular: CategoriesAdapter

    private lateinit var linearLayoutManager: LinearLayoutManager

    private lateinit var linearLayoutManagerMPCategories: LinearLayoutManager

    /**
     * Top margin of the inset search bar, in pixels, resolved from the theme's actionBarSize in
     * onViewCreated. It stays 0 if that attribute does not resolve.
     */
    private var actionBarHeight: Int = 0

    /**
     * The SearchView's own platform magnifier and close views, found by resource name. They are
     * shown or hidden through scaleY (1 or 0), not visibility.
     */
    lateinit var searchBarLoopIcon: ImageView

    lateinit var searchBarXIcon: ImageView

    /**
     * Last text seen from the search field. It survives recreation through onSaveInstanceState,
     * and onQueryTextChange compares against it to drop repeated values.
     */
    var lastEnteredString: String? = null

    private var unusedCount: Int = 0

    /**
     * Written only by updateSearchBarLayout; true while the bar is in its full-width mode.
     */
    var isSearchActive: Boolean = false

    val eventViewModel: EventViewModel by activityViewModels()

    /**
     * Filled by the searchTexts observer, which destructures its value in the order hint, empty,
     * tag, default.
     */
    private var queryHint = ""

    private var emptyText = ""

    private var tagText = ""

    private var defaultText = ""

    override fun setUpViewModel() {
        viewBinding.fragment = this

        // Scoped to this fragment. The view model's fields are assigned in order, because
        // purchasesFlow is read from the view model's own inAppHelper, which is set two lines
        // earlier.
        val searchViewModel: SearchViewModel by viewModels()
        searchViewModel.apply {
            this.ringtonesRepository = this@SearchFragment.ringtonesRepository

            this.inAppHelper = this@SearchFragment.inAppHelper

            // Uses the application context so the view model, which can outlive the view, keeps no
            // reference to the activity.
            this.context = requireContext().applicationContext

            purchasesFlow = this@apply.inAppHelper.purchasesFlow
        }
        viewModel = searchViewModel

        viewBinding.searchViewModel = viewModel

        linearLayoutManager = LinearLayoutManager(this.context)

        searchListAdapter = SearchListAdapter(requireContext().applicationContext,
            viewModel)

        viewBinding.searchResults.recyclerView.adapter =
            searchListAdapter
        viewBinding.searchResults.recyclerView.layoutManager =
            linearLayoutManager
        (viewBinding.searchResults.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false

        // Drops the search field's focus (and keyboard) once the user starts dragging the results
        viewBinding.searchResults.recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        viewBinding.searchView.clearFocus()
                    }
                }
            }
        )
        // Receives the ads manager as well as the view model, unlike the search results adapter.
        categoriesAdapterMostPopular =
            CategoriesAdapter(requireContext().applicationContext,
                viewModel,
                adsManager)
        linearLayoutManagerMPCategories = LinearLayoutManager(this.context)
        viewBinding.categoriesInclude.categoriesRecycler.adapter =
            categoriesAdapterMostPopular
        viewBinding.categoriesInclude.categoriesRecycler.layoutManager =
            linearLayoutManagerMPCategories
        (viewBinding.categoriesInclude.categoriesRecycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
    }

    override fun onPause() {
        super.onPause()
        viewBinding.searchView.clearFocus()
    }

    /**
     * Stores the current input so onViewCreated can restore it after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(lastEnteredStringKey, lastEnteredString)
    }

    private val lastEnteredStringKey = "lastEnteredStringBundleKey"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adsManager.refreshAds()
        // Restores the input only on recreation; a missing key gives null, which later counts as
        // empty input.
        if (savedInstanceState != null) {
            lastEnteredString = savedInstanceState.getString(lastEnteredStringKey, null)
        }

        val typedValue = TypedValue()
        // Resolves references, then converts the complex dimension to whole pixels for the current
        // display metrics.
        if (requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight =
                TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
        }

        Logger.debug("search_test")
        viewBinding.searchView.apply {
            // Keeps the field expanded rather than collapsed to an icon, and clears focus so the
            // keyboard does not open on entry.
            setIconifiedByDefault(false)
            clearFocus()
        }

        // Looks up the ids in the "android" package; the non-null assertion throws if the
        // SearchView layout has no such view.
        searchBarLoopIcon =
            viewBinding.searchView.findViewById<ImageView>(this@SearchFragment.resources.getIdentifier("search_mag_icon",
                "id",
                "android"))!!
        searchBarXIcon =
            viewBinding.searchView.findViewById<ImageView>(this@SearchFragment.resources.getIdentifier("search_close_btn",
                "id",
                "android"))!!
        // The close icon starts hidden until there is text.
        searchBarXIcon.scaleY = 0f

        viewBinding.searchView.setOnQueryTextListener(object :
                SearchView.OnQueryTextListener {

                override fun onQueryTextSubmit(query: String): Boolean {
                    // Returning false leaves submit handling to the SearchView; results already
                    // follow the text as it changes.
                    return false
                }

                override fun onQueryTextChange(searchInputText: String): Boolean {
                    // Only a real change reaches the query. For example, a restored "rock"
                    // followed by a change event for "rock" sends nothing new; both paths report
                    // the event as handled.
                    if (searchInputText != lastEnteredString) {
                        lastEnteredString = searchInputText
                        viewModel.query.value = (searchInputText)
                        return true
                    }
                    return true
                }
            })

        viewBinding.searchView.setOnQueryTextFocusChangeListener { focusedView, hasFocus ->

            val searchInputText = ((focusedView as SearchView).query.toString())

            // Gaining focus expands the bar unless it is already active. Losing focus collapses it
            // only when the field is empty, so a typed search keeps the full-width layout.
            if (hasFocus) {
                if (!isSearchActive) {
                    updateSearchBarLayout(searchInputText, true)
                }
            } else {
                if (searchInputText.isNullOrEmpty()) {
                    updateSearchBarLayout(searchInputText, false)
                }

            }
        }

        // While the field has focus, back only clears focus and returns the bar to its inset
        // layout. Otherwise the callback steps aside and passes the press on.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (viewBinding.searchView.hasFocus()) {
                    viewBinding.searchView.clearFocus()
                    updateSearchBarLayout(lastEnteredString, false)
                    updateSearchIcons(lastEnteredString, false)
                } else {
                    // Disabled before re-dispatching so this callback does not receive the same
                    // press again. It stays disabled for the rest of this view's life.
                    isEnabled = false
                    this@SearchFragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }
        // Tied to the view lifecycle, so the callback is removed when the view is destroyed.
        this@SearchFragment.requireActivity().onBackPressedDispatcher.addCallback(this.viewLifecycleOwner,
            callback)

        NullGuard.observeNonNull(viewLifecycleOwner, viewModel.searchTexts) { (hint, empty, tag, defaultValue) ->
            queryHint = hint
            emptyText = empty
            tagText = tag
            defaultText = defaultValue
        }
        NullGuard.observeNonNull(viewLifecycleOwner, viewModel.showNoResults) {
            // Hidden when false. When true, the top margin is 0 in full-width mode and 16
            // otherwise; the value is assigned as-is, in pixels.
            if (!it) {
                viewBinding.emptyBackground2.visibility =
                    View.GONE
                return@observeNonNull
            }

            if (isSearchActive) {

                (viewBinding.emptyBackground2.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    0
            } else {
                (viewBinding.emptyBackground2.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    16
            }
            viewBinding.emptyBackground2.visibility =
                View.VISIBLE
        }
        NullGuard.observeNonNull(viewLifecycleOwner, viewModel.showSkeleton) {
            viewBinding.skeletonRv.visibility =
                if (it) View.VISIBLE else View.GONE
        }

        // Each value pairs a list with a target index. An empty list is ignored, so earlier
        // results stay visible. Otherwise, (30 items, 12) submits the list and places item 12 at
        // the top.
        viewModel.searchResultsWithPosition()
            .observe(viewLifecycleOwner, Observer { listTargetPosition ->
                if (listTargetPosition.first.isEmpty()) {
                    return@Observer
                }
                searchListAdapter.submitList(listTargetPosition.first)
                val itemPosition =
                    (listTargetPosition.second)
                linearLayoutManager.scrollToPositionWithOffset(itemPosition, 0)
            })

        // The premium flag is passed only to the categories adapter.
        NullGuard.observeNonNull(viewLifecycleOwner, viewModel.premiumStatus()) {
            categoriesAdapterMostPopular.setIsPremiumActive(it)
        }

        viewModel.apply {
            // Launched in the view model's scope, so loading continues past this view's lifecycle.
            viewModelScope.launch { loadInitialResults() }
        }

        // With restored input "jazz", shouldCollapse is false, and applySearchState reruns the
        // search for "jazz".
        val lastInputSnapshot = lastEnteredString
        val shouldCollapse =
            viewBinding.searchView.hasFocus() && lastEnteredString.isNullOrEmpty()
        applySearchState(lastInputSnapshot, shouldCollapse)

        // Each new search state re-applies the icons from the current input and mode;
        // collectLatest drops a pending update when a newer state arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.searchState
                .collectLatest {
                    updateSearchIcons(lastEnteredString, isSearchActive)
                }
        }

    }

    /**
     * Magnifier shows only for empty input that is not collapsing; the close icon shows for any
     * non-empty input. ("", false) gives magnifier 1, X 0; ("", true) gives both 0; ("a", any)
     * gives magnifier 0, X 1.
     */
    fun updateSearchIcons(searchInput: String?, shouldCollapse: Boolean) {
        searchBarLoopIcon.apply {
            scaleY =
                if (searchInput.isNullOrEmpty() && !shouldCollapse) {
                    1f
                } else {
                    0f
                }
        }
        searchBarXIcon.apply {
            scaleY =
                if (searchInput.isNullOrEmpty()) {
                    0f
                } else {
                    1f
                }
        }
    }

    /**
     * Full-width mode applies whenever there is text or shouldCollapse is true. Inset mode uses a
     * 16dp side margin converted with the system density (density 2.75 gives 44 px) and the action
     * bar height as top margin. Full-width mode zeroes both margins.
     */
    fun updateSearchBarLayout(searchInput: String?, shouldCollapse: Boolean) {
        var sideMargin = (16 * Resources.getSystem().displayMetrics.density).toInt()
        var topMargin = actionBarHeight

        val applyConstraints = when {
            searchInput.isNullOrEmpty() && !shouldCollapse -> {
                false
            }
            else -> {
                true
            }
        }

        // This is the only place the mode flag is written; the showNoResults observer and the
        // focus listener read it.
        isSearchActive = applyConstraints

        if (applyConstraints) {
            sideMargin = 0
            topMargin = 0
        }

        // The value tracks applyConstraints: FullScreenPage while active, ContentLoaded otherwise.
        ShellState.apply {
            val currentEvents =
                if (applyConstraints) FullScreenPage else ContentLoaded
            ShellState.contentState.value = currentEvents
        }

        // Rounded background for inset mode, square background for full-width mode.
        val backgroundResource = when (applyConstraints) {
            false -> {
                com.bestringtonesapps.smsringtones.R.drawable.search_bg_round_corner
            }
            else -> {
                com.bestringtonesapps.smsringtones.R.drawable.search_bg
            }
        }
        viewBinding.searchView.background =
            ContextCompat.getDrawable(requireContext(), backgroundResource)

        // Keeps the current bottom margin (0 if the params are not margin params). Assigning the
        // params back makes the view lay out again.
        viewBinding.searchView.layoutParams =
            (viewBinding.searchView.layoutParams as ViewGroup.MarginLayoutParams).let {
                it.setMargins(sideMargin,
                    topMargin,
                    sideMargin,
                    (viewBinding.searchView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                        ?: 0)
                it
            }
    }

    /**
     * Sets the default hint first. A collapse request forces full-width mode with both icons
     * hidden, an empty result state and no hint, and it leaves lastEnteredString unchanged.
     * Otherwise, non-empty input starts a search in full-width mode; empty input resets the result
     * state, returns to inset mode and drops focus.
     */
    fun applySearchState(searchInput: String?, shouldCollapse: Boolean) {
        viewBinding.searchView.queryHint =
            resources.getString(com.bestringtonesapps.smsringtones.R.string.title_ringtones)
        if (shouldCollapse) {
            viewModel.searchState.value = EmptySearchResult
            updateSearchBarLayout(searchInput, true)
            updateSearchIcons(searchInput, true)
            viewBinding.searchView.queryHint = ""
            return
        }

        updateSearchIcons(searchInput, false)
        updateSearchBarLayout(searchInput, false)

        viewModel.apply {
            if (!searchInput.isNullOrEmpty()) {
                // Runs in the view model's scope, so the search is not cancelled with the view.
                viewModelScope.launch { searchFor(searchInput) }
            } else {
                searchState.value = EmptySearchResult
            }
        }

        lastEnteredString = searchInput
        if (searchInput.isNullOrEmpty()) {
            viewBinding.searchView.clearFocus()
        }
    }

    /**
     * Resolves the application entry point and casts it to AppComponent. The three fields set here
     * are read by setUpViewModel and must be assigned before it runs.
     */
    override fun injectDependencies() {
        val dependencies =
            EntryPoints.get(requireActivity().application, AppDependencies::class.java) as AppComponent
        adsManager = dependencies.adsManager()
        ringtonesRepository = dependencies.ringtonesRepository()
        inAppHelper = dependencies.billingRepository()
    }

}
