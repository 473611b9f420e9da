/*
 * Hands its view to LayoutBinding; it declares no fields or methods.
 */
package app.wallpapers.databinding;

import android.view.View;

public class WllpViewWatchRewardedVideoVar2Binding extends LayoutBinding {
    public WllpViewWatchRewardedVideoVar2Binding(final View view) {
        super(view);
    }
}
