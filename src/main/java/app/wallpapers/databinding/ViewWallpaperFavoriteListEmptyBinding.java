/*
 * Binding for the empty favorites view, holding only its root.
 */
package app.wallpapers.databinding;

import android.view.View;

public class ViewWallpaperFavoriteListEmptyBinding extends LayoutBinding {
    public ViewWallpaperFavoriteListEmptyBinding(final View view) {
        super(view);
    }
}
