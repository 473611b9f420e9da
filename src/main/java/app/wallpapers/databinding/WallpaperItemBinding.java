/*
 * Binds one wallpaper grid card by loading the bound WallpaperFullData's preview URL into the
 * card's image. The constructor maps three views, stores this binding on the root and calls
 * invalidateAll, which sets bit 2 and schedules executeBindings. Nothing in this class raises bit
 * 1, so assigning wallpaper takes effect only on a later invalidateAll.
 */
package app.wallpapers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.image.ImageLoader;
import com.bestringtonesapps.smsringtones.wallpapers.R;
import com.landetor.core.database.wallpapers.entity.Wallpaper;
import com.landetor.core.database.wallpapers.relations.WallpaperFullData;

public final class WallpaperItemBinding extends WallpaperCardBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The view with id image_item goes to slot 2 and becomes cardView. Slot 1 becomes
        // previewImage, and slot 0 is the root ConstraintLayout.
        sViewsWithIds.put(R.id.image_item, 2);
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll replaces it with 2.
     */
    public long mDirtyFlags = -1L;

    public WallpaperItemBinding(final View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 3, null, sViewsWithIds));
    }

    // The views are mapped once and handed to this constructor.
    private WallpaperItemBinding(final View view, final Object[] bindings) {
        super(null, view, (CardView) bindings[2], (ImageView) bindings[1]);
        this.previewImage.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        view.setTag(com.bestringtonesapps.smsringtones.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final WallpaperFullData wallpaper = this.wallpaper;
        final long changedFlags = dirtyFlags & 0x3L;
        String preview_image_url;
        // Null-safe chain: a null wallpaper or a null inner Wallpaper gives a null URL. That null
        // URL is still passed to ImageLoader.load, with no placeholder.
        if (changedFlags != 0x0L) {
            Wallpaper wallpaper2;
            if (wallpaper != null) {
                wallpaper2 = wallpaper.getWallpaper();
            }
            else {
                wallpaper2 = null;
            }
            if (wallpaper2 != null) {
                preview_image_url = wallpaper2.getPreview_image_url();
            }
            else {
                preview_image_url = null;
            }
        }
        else {
            preview_image_url = null;
        }
        if (changedFlags != 0x0L) {
            ImageLoader.load(this.previewImage, preview_image_url, null, null, null);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(final int variableId, final Object value) {
        return false;
    }

    @Override
    protected final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}
