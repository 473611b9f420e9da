package bindings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the ringtones module's bindings, written by hand where the data-binding plugin would
 * generate them: the views are looked up once, variables are plain fields.
 */
public abstract class ModuleBinding extends ViewDataBinding {

    public long dirtyFlags;

    protected ModuleBinding(View root) {
        super(null, root, 0);
    }

    /** The views of a layout by binding tag or id (ViewDataBinding.mapBindings). */
    public static Object[] map(View root, int count, SparseIntArray viewsWithIds) {
        return mapBindings(null, root, count, null, viewsWithIds);
    }

    /** A view of the layout, typed as the binding field it goes into. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, int id) {
        return (T) root.findViewById(id);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
        dirtyFlags = 0;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
