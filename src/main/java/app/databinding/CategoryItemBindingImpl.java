package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bestringtonesapps.smsringtones.R;

public final class CategoryItemBindingImpl extends CategoryItemBinding {
    /**
     * Maps view ids to binding slots: constraintLayout5 goes to slot 2 and categoryName to slot 3.
     * Slot 0 is the root and slot 1 is cast as actionButton.
     */
    public static final SparseIntArray sparseViewIds = new SparseIntArray();

    public long pendingFlags;

    static {
        sparseViewIds.put(R.id.constraintLayout5, 2);
        sparseViewIds.put(R.id.categoryName, 3);
    }

    public CategoryItemBindingImpl(View view) {
        // The 4 covers slots 0 to 3, which the constructor casts. A new slot needs this count
        // raised.
        this(view, mapBindings(null, view, 4, null, sparseViewIds));
    }

    // Takes the views found in the layout, so they are looked up only once.
    private CategoryItemBindingImpl(View view, Object[] bindings) {
        super(null, view, (TextView) bindings[3], (Button) bindings[1]);
        // Only checks the type of a view that is not kept.
        ConstraintLayout constraintLayout5 = (ConstraintLayout) bindings[2];
        // All bits stay set until invalidateAll() below replaces them with 2.
        this.pendingFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.actionButton.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are read and cleared under the lock, so flags raised during the view work
            // carry over to the next pass.
            dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }
        // Only invalidateAll() sets bit 2, so the label is written only on a pass that follows invalidateAll().
        if ((dirtyFlags & 2) != 0) {
            this.actionButton.setText(R.string.tap_to_continue_capitalize);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.pendingFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.pendingFlags = 2L;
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
