/*
 * Binding for the fullscreen premium wallpaper layout, holding only its root.
 */
package app.wallpapers.databinding;

import android.view.View;

public class FullscreenPremiumWllpBinding extends LayoutBinding {
    public FullscreenPremiumWllpBinding(final View view) {
        super(view);
    }
}
