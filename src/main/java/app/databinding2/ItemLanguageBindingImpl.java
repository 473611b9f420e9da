/*
 * Concrete row binding that copies the current LanguageEntry's name into the text view and
 * attaches one click listener to the row root. The constructor maps the layout into four view
 * slots, tags the root with this binding and calls invalidateAll. executeBindings then snapshots
 * and clears the dirty bits, and applies only the parts whose bits were set.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.clicks.ActionClickListener;
import app.ui.clicks.ClickCallback;

import com.bestringtonesapps.smsringtones.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import language.LanguageEntry;

public final class ItemLanguageBindingImpl extends ItemLanguageBinding implements ClickCallback {

    public final ActionClickListener clickListener;
    /**
     * Only slots 2 and 3 come from ids; slots 0 and 1, which itemRoot and languageName receive,
     * are not listed here.
     */
    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.activeLangCheckmark, 2);
        sparseIntArray.put(R.id.imageView, 3);
    }

    public ItemLanguageBindingImpl(View view) {
        this(view, mapBindings(null, view, 4, null, viewIds));
    }

    private ItemLanguageBindingImpl(View view, Object[] views) {
        super(null, view, (ImageView) views[2], (ConstraintLayout) views[0], (TextView) views[1]);
        dirtyFlags = -1L;
        // Type check on the mapped view that no field keeps.
        ImageView imageView = (ImageView) views[3];
        // Clears the tags on the two views that are not reached through viewIds.
        itemRoot.setTag(null);
        languageName.setTag(null);
        // Lets the binding be found again from its root view under the dataBinding tag key.
        view.setTag(R.id.dataBinding, this);
        clickListener = new ActionClickListener(1, 0, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long flags = 0L;
        synchronized(this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        LanguageEntry language = this.viewModel;
        String name = null;
        // Mask 5 covers the bits 1 and 4. After invalidateAll, flags is 4, so 4 & 5 = 4 and the
        // name is rebound.
        long nameFlags = flags & 5;
        if (nameFlags != 0) {
            if (language != null) {
                // A null viewModel leaves name null, which is still passed to setText below.
                name = language.getName();
            }
        }

        // Bit 4 is set by invalidateAll, so the same listener object is reattached on each full
        // rebind.
        if ((flags & 4) != 0) {
            itemRoot.setOnClickListener(clickListener);
        }
        if (nameFlags != 0) {
            TextViewBindingAdapter.setText(languageName, name);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
