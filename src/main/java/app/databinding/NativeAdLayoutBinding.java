/*
 * Has the same shape as NativeAdBinding: the native ad wrapper and container layouts are kept as
 * final fields. NativeAdLayoutBindingImpl takes them ready-made and never writes them during
 * executeBindings().
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class NativeAdLayoutBinding extends ViewDataBinding {
    public static final int NO_ID = 0;
    public final RelativeLayout nativeAdContainer;
    public final RelativeLayout nativeAdWrapper;

    public NativeAdLayoutBinding(Object bindingComponent, View view, RelativeLayout nativeAdWrapper, RelativeLayout nativeAdContainer) {
        super(bindingComponent, view, 0);
        this.nativeAdWrapper = nativeAdWrapper;
        this.nativeAdContainer = nativeAdContainer;
    }
}
