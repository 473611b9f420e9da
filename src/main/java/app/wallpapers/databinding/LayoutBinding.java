package app.wallpapers.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the module's bindings whose layouts hold no binding expressions: the views are looked
 * up by id, and variables are plain fields.
 */
public abstract class LayoutBinding extends ViewDataBinding {
    protected LayoutBinding(final View root) {
        super((Object) null, root, 0);
        setRootTag(root);
    }

    /** ViewDataBinding.mapBindings, for the module's DataBinderMapperImpl. */
    public static Object[] map(final View view, final int count, final IncludedLayouts includes, final SparseIntArray viewsWithIds) {
        return mapBindings(null, view, count, includes, viewsWithIds);
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
