/*
 * Binding for the wallpapers screen. The list part and the root layout are passed in by the caller
 * rather than looked up. A static table gives the list view's id the binding slot 1, in the form
 * that LayoutBinding.map takes.
 */
package app.wallpapers.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bestringtonesapps.smsringtones.wallpapers.R;

import p6.WallpapersViewModel;

public class FragmentWallpapersBinding extends LayoutBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Only this one view id has a slot in the table.
        viewsWithIds.put(R.id.wllp_wallpapers_list, 1);
    }

    /**
     * Both fields are plain. LayoutBinding's executeBindings does nothing with them.
     */
    public long dirtyFlags;
    public WallpapersViewModel viewModel;
    public final FragmentWallpapersPartBinding wallpapersList;
    public final ConstraintLayout rootLayout;

    public FragmentWallpapersBinding(final Object component, final View view, final FragmentWallpapersPartBinding wallpapersList, final ConstraintLayout rootLayout) {
        super(view);
        this.wallpapersList = wallpapersList;
        this.rootLayout = rootLayout;
    }
}
