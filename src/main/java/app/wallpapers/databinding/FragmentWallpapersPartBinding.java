/*
 * A plain holder, not a ViewDataBinding. Because the constructor is package-private, callers
 * outside the package reach it through bind.
 */
package app.wallpapers.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bestringtonesapps.smsringtones.wallpapers.R;

/** The wallpaper list part of a screen: its RecyclerView. */
public class FragmentWallpapersPartBinding {
    public final RecyclerView recyclerView;

    FragmentWallpapersPartBinding(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * The given view may be any ancestor of wllp_recycler_view. If none is found, the field is
     * null.
     */
    public static FragmentWallpapersPartBinding bind(final View view) {
        return new FragmentWallpapersPartBinding(view.findViewById(R.id.wllp_recycler_view));
    }
}
