package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.bestringtonesapps.smsringtones.R;

/**
 * Receives its views ready-made rather than from a bindings array. M() writes no views and only
 * clears the flags.
 */
public final class NativeAdBindingImpl extends NativeAdBinding {
    public static final SparseIntArray sparseViewIds = new SparseIntArray();

    public long pendingFlags;

    static {
        sparseViewIds.put(R.id.native_ad_wrapper, 1);
    }

    /**
     * Nothing here sets flags, so P() reports no pending work until R() runs.
     */
    public NativeAdBindingImpl(Object obj, View view, RelativeLayout relativeLayout, RelativeLayout relativeLayout2) {
        super(obj, view, relativeLayout, relativeLayout2);
    }

    @Override
    public final void M() {
        synchronized (this) {
            this.pendingFlags = 0L;
        }
    }

    @Override
    public final boolean P() {
        synchronized (this) {
            return this.pendingFlags != 0;
        }
    }

    @Override
    public final void R() {
        synchronized (this) {
            this.pendingFlags = 2L;
        }
        W();
    }

    @Override
    public final boolean U(int i, int i1, Object o) {
        return false;
    }
}
