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
public abstract class WallpaperRowBase extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final ImageView fourthImage;
    protected WallpaperQuartet wallpaperQuartet;
    protected WallpaperSearchViewModel clickHandler;

    public WallpaperRowBase(final Object o, final View view, final ConstraintLayout rootLayout, final ImageView firstImage, final ImageView secondImage, final ImageView thirdImage, final ImageView fourthImage) {
        super(o, view, 0);
        this.rootLayout = rootLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
    }

    public static WallpaperRowBase inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        return new CategoryRowItemBinding(inflater.inflate(R.layout.wllp_quartet_list_item, parent, attachToParent));
    }

    public void setWallpaperQuartet(final WallpaperQuartet wallpaperQuartet) {
        this.wallpaperQuartet = wallpaperQuartet;
        invalidateAll();
    }

    public WallpaperQuartet getWallpaperQuartet() {
        return wallpaperQuartet;
    }

    public WallpaperSearchViewModel getViewModel() {
        return clickHandler;
    }

    /** The click handler is the search view model. */
    public void setViewModel(final WallpaperSearchViewModel viewModel) {
        this.clickHandler = viewModel;
        invalidateAll();
    }
}
