/*
 * Binds the search header layout: the root is shown only when the bound item is a
 * SearchHeaderItem, and the title and subtitle get fixed string resources. The constructor maps
 * the views, stores this binding on the root and calls invalidateAll, which sets bit 2 and
 * schedules executeBindings. That pass reads and clears the flags under the lock, then applies
 * visibility and text. Nothing in this class raises bit 1, so a newly assigned viewModel only
 * takes effect on a later invalidateAll.
 */
package app.wallpapers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bestringtonesapps.smsringtones.wallpapers.R;
import wallpaper.search.SearchHeaderItem;
import wallpaper.search.SearchResultItem;

public final class SearchBarBinding extends SearchHeaderBinding {
    /**
     * Tells mapBindings to put the view with id search_img into slot 3 of the four-element
     * bindings array.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.search_img, 3);
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 2 before any
     * bind runs.
     */
    public long mDirtyFlags = -1L;
    public final ConstraintLayout mboundView0;

    public SearchBarBinding(final View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 4, null, sViewsWithIds));
    }

    // The views are mapped once and handed to this constructor.
    private SearchBarBinding(final View view, final Object[] bindings) {
        super(null, view, (TextView) bindings[2], (TextView) bindings[1]);
        final ImageView searchImg = (ImageView) bindings[3];
        this.mboundView0 = ((ConstraintLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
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
        boolean isHeader = false;
        final long changedFlags = dirtyFlags & 0x3L;
        // Either bit 1 or bit 2 triggers this check. After invalidateAll (2), a null viewModel
        // leaves isHeader false, so the root becomes GONE.
        if (changedFlags != 0x0L && viewModel != null) {
            isHeader = (viewModel instanceof SearchHeaderItem);
        }
        if (changedFlags != 0x0L) {
            this.mboundView0.setVisibility((isHeader) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x2L) != 0x0L) {
            this.titleView.setText(com.bestringtonesapps.smsringtones.R.string.search_wlp_note);
            this.subtitleView.setText(com.bestringtonesapps.smsringtones.R.string.search_wlp_most_popular_cats);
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
        requestRebind();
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
