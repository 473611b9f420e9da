/*
 * Passes its view to LayoutBinding and adds nothing of its own.
 */
package app.wallpapers.databinding;

import android.view.View;

public class WllpViewWatchRewardedVideoVar1Binding extends LayoutBinding {
    public WllpViewWatchRewardedVideoVar1Binding(final View view) {
        super(view);
    }
}
