/*
 * Abstract base for the single-wallpaper screen. It holds the background image views, the included
 * controls binding, the layout containers and the ViewPager2, plus the values
 * WallpaperDetailBinding binds. WallpaperDetailBinding implements each abstract setter to store
 * its value, raise a dirty bit and request a rebind. The getters give role names to fields, so
 * callers need not know which background view is which.
 */
package app.wallpapers.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.landetor.wallpapers.ui.fragments.SingleWallpaperFragment;
import com.landetor.wallpapers.ui.viewmodels.SingleWallpaperViewModel;

public abstract class WallpaperPagerBinding extends ViewDataBinding {
    public SingleWallpaperViewModel viewModel;
    public SingleWallpaperFragment fragment;
    /**
     * Set by setIsWallpaperItem; a null or false value hides the controls on the next pass that
     * recomputes their visibility.
     */
    public Boolean isLoaded;
    public Boolean isFavorite;
    public String previewUrl;
    public String wallpaperUrl;
    public String thumbnailUrl;
    public final ImageView backgroundView;
    public final SingleWallpaperControlsBinding controlsBinding;
    public final ImageView backgroundMaskView;
    public final ImageView backgroundMaskTopView;
    public final ConstraintLayout wrapLayout;
    public final CoordinatorLayout snackBarParent;
    public final View maskView;
    public final ViewPager2 wallpaperPager;

    public WallpaperPagerBinding(final Object bindingComponent, final View view, final ImageView backgroundView, final SingleWallpaperControlsBinding controlsBinding, final ImageView backgroundMaskView, final ImageView backgroundMaskTopView, final ConstraintLayout wrapLayout, final CoordinatorLayout snackBarParent, final View maskView, final ViewPager2 wallpaperPager) {
        // One observable local-field slot; WallpaperDetailBinding's onFieldChange reacts only to
        // slot 0.
        super(bindingComponent, view, 1);
        this.backgroundView = backgroundView;
        this.controlsBinding = controlsBinding;
        this.backgroundMaskView = backgroundMaskView;
        this.backgroundMaskTopView = backgroundMaskTopView;
        this.wrapLayout = wrapLayout;
        this.snackBarParent = snackBarParent;
        this.maskView = maskView;
        this.wallpaperPager = wallpaperPager;
    }

    public abstract void setPreviewUrl(final String previewUrl);

    public abstract void setWallpaperUrl(final String wallpaperUrl);

    public abstract void setThumbnailUrl(final String thumbnailUrl);

    public abstract void setViewModel(final SingleWallpaperViewModel viewModel);

    public abstract void setClicks(final SingleWallpaperFragment fragment);

    public abstract void setIsWallpaperItem(final Boolean isLoaded);

    public abstract void setIsFavorite(final Boolean isFavorite);

    public CoordinatorLayout getMainContainer() { return snackBarParent; }

    public ViewPager2 getViewPager() { return wallpaperPager; }

    public SingleWallpaperControlsBinding getActionButtons() { return controlsBinding; }

    /**
     * WallpaperDetailBinding loads previewUrl into the current preview, wallpaperUrl into the next
     * and thumbnailUrl into the previous, so these names follow those loads.
     */
    public ImageView getCurrentPreview() { return backgroundView; }

    public ImageView getNextPreview() { return backgroundMaskView; }

    public ImageView getPreviousPreview() { return backgroundMaskTopView; }
}
