/*
 * Concrete binding for the header layout, which has no variables and no bound expressions. Its
 * dirty flag only records whether a rebind is pending: invalidateAll sets it and requests a
 * rebind, executeBindings clears it, and hasPendingBindings reports it. The views arrive
 * ready-made through the constructor.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bestringtonesapps.smsringtones.R;

public final class HeaderBindingImpl extends HeaderBinding {

    /**
     * Table from layout id to view slot: hamburger_btn is slot 1 and feature_name is slot 2.
     */
    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.hamburger_btn, 1);
        sparseIntArray.put(R.id.feature_name, 2);
    }

    public HeaderBindingImpl(Object obj, View view, TextView featureName, ConstraintLayout rootLayout) {
        super(obj, view, featureName, rootLayout);
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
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
            // Any nonzero value marks the binding dirty; executeBindings never reads the bits and
            // only resets them to 0.
            dirtyFlags = 1L;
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
