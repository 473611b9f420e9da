package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.bestringtonesapps.smsringtones.R;

/**
 * Receives its views ready-made rather than from a bindings array. executeBindings() writes no views and only
 * clears the flags.
 */
public final class NativeAdBindingImpl extends NativeAdBinding {
    public static final SparseIntArray sparseViewIds = new SparseIntArray();

    public long pendingFlags;

    static {
        sparseViewIds.put(R.id.native_ad_wrapper, 1);
    }

    /**
     * Nothing here sets flags, so hasPendingBindings() reports no pending work until invalidateAll() runs.
     */
    public NativeAdBindingImpl(Object bindingComponent, View view, RelativeLayout nativeAdWrapper, RelativeLayout nativeAdContainer) {
        super(bindingComponent, view, nativeAdWrapper, nativeAdContainer);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.pendingFlags = 0L;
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
