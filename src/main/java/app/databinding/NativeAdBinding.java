/*
 * Exposes the native ad wrapper and container layouts as final fields. NativeAdBindingImpl
 * receives both ready-made, and its executeBindings() writes nothing to either.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class NativeAdBinding extends ViewDataBinding {
    public static final int NO_ID = 0;
    public final RelativeLayout nativeAdContainer;
    public final RelativeLayout nativeAdWrapper;

    public NativeAdBinding(Object bindingComponent, View view, RelativeLayout nativeAdWrapper, RelativeLayout nativeAdContainer) {
        super(bindingComponent, view, 0);
        this.nativeAdWrapper = nativeAdWrapper;
        this.nativeAdContainer = nativeAdContainer;
    }
}
