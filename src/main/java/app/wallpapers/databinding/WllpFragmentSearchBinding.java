/*
 * Binding for the wallpaper search screen. At construction it finds the search view and two
 * panels: the results panel, with its list and its no-results view, and the most-popular panel,
 * with its category list. The fragment and viewModel fields are plain fields set by callers, and
 * nothing shown here reads them.
 */
package app.wallpapers.databinding;

import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.bestringtonesapps.smsringtones.wallpapers.R;
import com.landetor.wallpapers.ui.fragments.WllpSearchFragment;

import viewmodels.WallpaperSearchViewModel;

public class WllpFragmentSearchBinding extends LayoutBinding {
    public WllpSearchFragment fragment;
    public WallpaperSearchViewModel viewModel;
    public final SearchView searchView;
    public final SearchResultsLayout searchResultsLayout;
    public final MostPopularLayout mostPopularLayout;

    public WllpFragmentSearchBinding(final View view) {
        super(view);
        searchView = view.findViewById(R.id.wllp_search_view);
        searchResultsLayout = new SearchResultsLayout(view.findViewById(R.id.wllp_search_results));
        mostPopularLayout = new MostPopularLayout(view.findViewById(R.id.wllp_most_popular));
    }

    public static class SearchResultsLayout {
        public final View root;
        public final RecyclerView searchList;
        public final View noResults;

        /**
         * Children are searched under the panel's root, so wllp_search_list and wllp_no_results
         * must sit inside wllp_search_results.
         */
        SearchResultsLayout(final View root) {
            this.root = root;
            searchList = root.findViewById(R.id.wllp_search_list);
            noResults = root.findViewById(R.id.wllp_no_results);
        }
    }

    public static class MostPopularLayout {
        public final View root;
        public final RecyclerView categoriesList;

        /**
         * Likewise, wllp_categories_list must sit inside wllp_most_popular. If that root is
         * missing, findViewById on null throws during construction.
         */
        MostPopularLayout(final View root) {
            this.root = root;
            categoriesList = root.findViewById(R.id.wllp_categories_list);
        }
    }
}
