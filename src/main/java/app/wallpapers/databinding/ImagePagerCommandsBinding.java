/*
 * Wires the pager's download, set-FAB and set buttons to the SingleWallpaperFragment held in the
 * parent class's fragment field. The wiring runs whenever invalidateAll has marked the binding
 * dirty.
 */
package app.wallpapers.databinding;

import android.view.View;

import com.bestringtonesapps.smsringtones.wallpapers.R;
import com.landetor.wallpapers.ui.fragments.SingleWallpaperFragment;

/** The pager's controls (image_pager_commands); the screen's binding sets its variables. */
public class ImagePagerCommandsBinding extends SingleWallpaperControlsBinding {
    /**
     * A nonzero value means a rebind is pending. invalidateAll sets 7, and executeBindings clears
     * it.
     */
    public long dirtyFlags;

    public ImagePagerCommandsBinding(final View view) {
        // The six views are found by id under the root and handed to the parent in its constructor
        // order. The first argument is a null binding component.
        super(null, view, view.findViewById(R.id.wllp_set_progress), view.findViewById(R.id.wllp_save_progress),
                view.findViewById(R.id.wllp_share_button), view.findViewById(R.id.wllp_set_fab),
                view.findViewById(R.id.wllp_download_button), view.findViewById(R.id.wllp_set_button));
        // Tags the root with this binding so the binding can be found again from the view.
        setRootTag(view);
    }

    @Override
    public void requestRebind() {
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    /**
     * The binding tracks no observable fields and no variables, so a change is never taken and
     * every variable is refused.
     */
    @Override
    public boolean setVariable(final int variableId, final Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are cleared under the same lock that invalidateAll uses. An invalidate that comes
        // later therefore leaves them set again.
        synchronized (this) {
            dirtyFlags = 0L;
        }
        // The field is copied to a local so the null check and the lambdas see the same fragment.
        // With no fragment, the buttons keep whatever listeners they had.
        final SingleWallpaperFragment fragment = this.fragment;
        if (fragment != null) {
            downloadButton.setOnClickListener(v -> fragment.saveWallpaper());
            // The FAB and the set button both call setAsWallpaper.
            fab.setOnClickListener(v -> fragment.setAsWallpaper());
            setButton.setOnClickListener(v -> fragment.setAsWallpaper());
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the fact that the value is nonzero matters here, as hasPendingBindings reads
            // it.
            dirtyFlags = 7L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }
}
