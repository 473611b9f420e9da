/*
 * Abstract base for SearchBarBinding. It holds the title and subtitle views, which receive fixed
 * strings, and the SearchResultItem whose type decides whether the bar is visible.
 */
package app.wallpapers.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import wallpaper.search.SearchResultItem;

public abstract class SearchHeaderBinding extends ViewDataBinding {
    public SearchResultItem viewModel;
    public final TextView titleView;
    public final TextView subtitleView;

    public SearchHeaderBinding(final Object bindingComponent, final View view, final TextView titleView, final TextView subtitleView) {
        super(bindingComponent, view, 0);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
