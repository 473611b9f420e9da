/*
 * Binds the results container: its root is VISIBLE only when the bound SearchResultItem is a
 * SearchResultsItem, and GONE otherwise, including when it is null. The constructor maps two
 * views, stores the binding on the root and calls invalidateAll, which sets bit 2 and schedules
 * executeBindings. Flags are swapped to zero under the lock, so a bit raised during a pass is kept
 * for the next one.
 */
package app.wallpapers.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bestringtonesapps.smsringtones.wallpapers.R;
import wallpaper.search.SearchResultItem;
import wallpaper.search.SearchResultsItem;

public final class SearchResultsBinding extends RecyclerBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 of the two-element bindings array is the RecyclerView found by this id; slot 0 is
        // the root layout.
        sViewsWithIds.put(R.id.search_results_recycler_view, 1);
    }

    public long mDirtyFlags = -1L;
    public final ConstraintLayout mboundView0;
    
    public SearchResultsBinding(final View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 2, null, sViewsWithIds));
    }

    // The views are mapped once and handed to this constructor.
    private SearchResultsBinding(final View view, final Object[] bindings) {
        super(null, view, (RecyclerView) bindings[1]);
        this.mboundView0 = ((ConstraintLayout) bindings[0]);
        this.mboundView0.setTag(null);
        view.setTag(com.bestringtonesapps.smsringtones.R.id.dataBinding, this);
        invalidateAll();
    }
    
    @Override
    public final void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final SearchResultItem viewModel = this.viewModel;
        // A null viewModel leaves this at 0, so after the first invalidateAll the root stays GONE
        // until a results item is set and another rebind runs.
        int isResults = 0;
        final long changedFlags = dirtyFlags & 0x3L;
        if (changedFlags != 0x0L) {
            if (viewModel != null) {
                isResults = (viewModel instanceof SearchResultsItem) ? 1 : 0;
            }
            else {
                isResults = 0;
            }
        }
        if (changedFlags != 0x0L) {
            this.mboundView0.setVisibility((isResults != 0) ? View.VISIBLE : View.GONE);
        }
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }
    
    @Override
    public final boolean setVariable(final int variableId, final Object value) {
        return false;
    }

    @Override
    protected final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}
