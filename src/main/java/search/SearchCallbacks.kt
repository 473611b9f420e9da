/*
 * Drives the wallpaper search screen: the back callback steps back through the search one layer at
 * a time, and each collector applies one flow, picked by its code, to the views, adapters or
 * navigation.
 */
package search

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import app.injection.AppComponent
import com.bestringtonesapps.smsringtones.wallpapers.R
import com.landetor.core.database.wallpapers.entity.Wallpaper
import com.landetor.core.database.wallpapers.relations.WallpaperFullCategoryData
import com.landetor.wallpapers.ui.fragments.SingleWallpaperFragmentArgs
import gb.NullGuard
import t3.AppDependencies
import com.landetor.wallpapers.ui.fragments.WllpSearchFragment
import h4.EventViewModel
import kotlinx.coroutines.flow.FlowCollector

/** Back on the wallpaper search: clears the query, then the focus, then goes to the categories tab. */
class BackPressCallback(private val fragment: WllpSearchFragment, type: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val searchView = fragment.viewBinding.searchView
        // With the search inactive, back posts true to the shared tab switch; otherwise a
        // non-empty query is cleared without submitting, and only an empty one loses focus.
        if (!fragment.searchActive) EventViewModel.changeNavigationTab.value = true
        else if (!fragment.lastEnteredText.isNullOrEmpty()) searchView.setQuery("", false)
        else searchView.clearFocus()
    }
}

/**
 * The search's states, by code: 1 searching (progress), 2 the results (null: the most popular list), 3 the most popular
 * categories; its taps: 4 a wallpaper opens the pager, 5 a category opens its wallpapers.
 */
class SearchStateCollector(private val fragment: WllpSearchFragment, private val code: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (code) {
            // Only true shows progress; false or null hides it.
            1 -> if (value == true) fragment.showProgressBar() else fragment.hideProgressBar()
            2 -> {
                // Null means no query, so the most popular list shows; an empty list shows the
                // results layout with its no-results text; a list of five shows the results alone.
                val results = value as List<Any>?
                val layout = fragment.viewBinding.searchResultsLayout
                fragment.viewBinding.mostPopularLayout.root.visibility = if (results == null) View.VISIBLE else View.GONE
                layout.root.visibility = if (results == null) View.GONE else View.VISIBLE
                layout.noResults.visibility = if (results?.isEmpty() == true) View.VISIBLE else View.GONE
                fragment.searchListAdapter.submitList(results)
            }
            3 -> fragment.categoriesAdapterMostPopular.submitList(value as List<Any>)
            // The pager opens on the wallpaper's category and id, with type 2 and the last query.
            4 -> (value as Wallpaper).let {
                fragment.findNavController().navigate(R.id.action_wllpSearchFragment_to_singleWallpaperFragment,
                    SingleWallpaperFragmentArgs(it.categoryID, it.id, 2, fragment.viewModel.lastQuery).toBundle())
            }
            else -> {
                // Every code other than 1 to 4 lands here; the category id is written before
                // navigating, and apply updates the in-memory preferences at once, so the next
                // screen can read it.
                val utils = (NullGuard.getEntryPoint(AppDependencies::class.java, fragment.requireActivity().application) as AppComponent).appUtils()
                utils.sharedPrefsManager.sharedPreferences.edit()
                    .putString(utils.singleWallpapersCatIdKey, (value as WallpaperFullCategoryData).category.id).apply()
                fragment.findNavController().navigate(R.id.action_wllpSearchFragment_to_wallpapersFragment)
            }
        }
    }
}
