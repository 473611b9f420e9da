/*
 * Passes its view straight to LayoutBinding and adds nothing else.
 */
package app.wallpapers.databinding;

import android.view.View;

public class WllpViewWatchRewardedVideoVar3Binding extends LayoutBinding {
    public WllpViewWatchRewardedVideoVar3Binding(final View view) {
        super(view);
    }
}
