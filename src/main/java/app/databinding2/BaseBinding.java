/*
 * A data binding base that keeps the constraint root and the web view the caller passes in. It
 * registers zero observed fields with ViewDataBinding, so nothing is watched for changes.
 */
package app.databinding2;

import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/** Binding of dialog_wikipedia_external_data: the root and the web view. */
public abstract class BaseBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final WebView webView;

    public BaseBinding(Object obj, View view, ConstraintLayout rootLayout, WebView webView) {
        super(obj, view, 0);
        this.rootLayout = rootLayout;
        this.webView = webView;
    }
}
