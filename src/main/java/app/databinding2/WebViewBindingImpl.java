/*
 * Concrete binding for the web view screen, which has no variables. It hands the root layout and
 * WebView it receives to BaseBinding and keeps only a dirty flag, which invalidateAll sets before
 * requesting a rebind and executeBindings clears.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bestringtonesapps.smsringtones.R;

public final class WebViewBindingImpl extends BaseBinding {

    /**
     * Maps webview, constraintLayout, back_button, webViewHeaderTitle and headerDivider to slots 1
     * to 5.
     */
    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.webview, 1);
        sparseIntArray.put(R.id.constraintLayout, 2);
        sparseIntArray.put(R.id.back_button, 3);
        sparseIntArray.put(R.id.webViewHeaderTitle, 4);
        sparseIntArray.put(R.id.headerDivider, 5);
    }

    public WebViewBindingImpl(Object obj, View view, ConstraintLayout rootLayout, WebView webView) {
        super(obj, view, rootLayout, webView);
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
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as unhandled.
        return false;
    }
}
