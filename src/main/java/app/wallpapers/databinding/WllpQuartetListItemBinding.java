/*
 * Declares the row's views and its two variables. inflate builds a WllpQuartetListItemBindingImpl,
 * which maps the views and does the binding. Each setter stores its value and calls invalidateAll,
 * which in the Impl schedules a full rebind, so the row's card visibility and images are reloaded.
 */
package app.wallpapers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bestringtonesapps.smsringtones.wallpapers.R;

import viewmodels.WallpaperSearchViewModel;
import wallpaper.list.WallpaperQuartet;

/** Base of a search row of four wallpapers (wllp_quartet_list_item). Setting a variable rebinds the row. */
public abstract class WllpQuartetListItemBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final ImageView fourthImage;
    protected WallpaperQuartet wallpaperQuartet;
    protected WallpaperSearchViewModel viewModel;

    /**
     * The views arrive already found, in slot order from first to fourth. The 0 passed to the base
     * constructor means that no observable fields are tracked.
     */
    public WllpQuartetListItemBinding(final Object bindingComponent, final View view, final ConstraintLayout rootLayout, final ImageView firstImage, final ImageView secondImage, final ImageView thirdImage, final ImageView fourthImage) {
        super(bindingComponent, view, 0);
        this.rootLayout = rootLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
    }

    public static WllpQuartetListItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // The inflated root is handed to the Impl, which maps its nine views itself.
        return new WllpQuartetListItemBindingImpl(inflater.inflate(R.layout.wllp_quartet_list_item, parent, attachToParent));
    }

    /**
     * The rebind re-reads the quartet, so setting the same quartet again still reloads all four
     * images.
     */
    public void setWallpaperQuartet(final WallpaperQuartet wallpaperQuartet) {
        this.wallpaperQuartet = wallpaperQuartet;
        invalidateAll();
    }

    public WallpaperQuartet getWallpaperQuartet() {
        return wallpaperQuartet;
    }

    public WallpaperSearchViewModel getViewModel() {
        return viewModel;
    }

    /** The search view model takes the row's wallpaper clicks. */
    public void setViewModel(final WallpaperSearchViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }
}
