/*
 * Abstract holder for the search screen's title, subtitle and results list, plus the fragment and
 * SearchResultItem that a subclass binds to them. It registers zero observable local-field slots,
 * so the view references are the only state passed to the base class.
 */
package app.wallpapers.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.landetor.wallpapers.ui.fragments.WllpSearchFragment;
import wallpaper.search.SearchResultItem;

public abstract class SearchFragmentBinding extends ViewDataBinding {
    public WllpSearchFragment searchFragment;
    public SearchResultItem viewModel;
    public final TextView titleView;
    public final TextView subtitleView;
    public final RecyclerView resultsRecyclerView;

    public SearchFragmentBinding(final Object o, final View view, final TextView titleView, final TextView subtitleView, final RecyclerView resultsRecyclerView) {
        super(o, view, 0);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.resultsRecyclerView = resultsRecyclerView;
    }

    public abstract void setFragment(final WllpSearchFragment p0);
}
