/*
 * Binding for the wallpaper loading screen. It looks up its shimmer skeleton view by id once, at
 * construction.
 */
package app.wallpapers.databinding;

import android.view.View;

import com.bestringtonesapps.smsringtones.wallpapers.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public class FragmentWallpaerLoadingBinding extends LayoutBinding {
    public final ShimmerFrameLayout wllpFRloadingSkeletonLoadingView;

    public FragmentWallpaerLoadingBinding(final View view) {
        super(view);
        // The field is null if the layout has no wllp_loading_skeleton view.
        wllpFRloadingSkeletonLoadingView = view.findViewById(R.id.wllp_loading_skeleton);
    }
}
