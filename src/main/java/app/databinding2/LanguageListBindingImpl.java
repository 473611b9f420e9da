/*
 * Concrete binding for the language picker screen, which has no variables. The constructor maps
 * five view slots, hands slots 3 and 4 to the base class, tags the root with this binding and
 * marks itself dirty; executeBindings then only clears the flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bestringtonesapps.smsringtones.R;

public final class LanguageListBindingImpl extends LanguageListBinding {

    /**
     * Slot 0 is the root and ids fill slots 1 to 4, so back_button becomes backButton and
     * language_list becomes languageRecycler.
     */
    public static final SparseIntArray viewIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.app_bar_layout, 1);
        sparseIntArray.put(R.id.languages_title, 2);
        sparseIntArray.put(R.id.back_button, 3);
        sparseIntArray.put(R.id.language_list, 4);
    }

    public LanguageListBindingImpl(View view) {
        // The 5 must exceed the largest slot index in viewIds, or the array reads in the private
        // constructor go out of bounds.
        this(view, mapBindings(null, view, 5, null, viewIds));
    }

    private LanguageListBindingImpl(View view, Object[] views) {
        super(null, view, (Button) views[3], (RecyclerView) views[4]);
        mDirtyFlags = -1L;
        // Type checks on the mapped views that no field keeps.
        ConstraintLayout appBarLayout = (ConstraintLayout) views[1];
        TextView languagesTitle = (TextView) views[2];
        ((ConstraintLayout) views[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Any nonzero value makes hasPendingBindings return true until executeBindings resets
            // it.
            mDirtyFlags = 1L;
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
