/*
 * Abstract base that holds the RecyclerView of a search-results layout and the SearchResultItem.
 * SearchResultsBinding checks the type of that item to decide whether the layout is shown.
 */
package app.wallpapers.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import wallpaper.search.SearchResultItem;

public abstract class RecyclerBinding extends ViewDataBinding {
    public SearchResultItem viewModel;
    public final RecyclerView recyclerView;

    public RecyclerBinding(final Object bindingComponent, final View view, final RecyclerView recyclerView) {
        super(bindingComponent, view, 0);
        this.recyclerView = recyclerView;
    }
}
