/*
 * Abstract holder for a wallpaper grid card and its preview image, plus the WallpaperFullData
 * whose preview URL WallpaperItemBinding loads into that image. No observable fields are
 * registered.
 */
package app.wallpapers.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.landetor.core.database.wallpapers.relations.WallpaperFullData;

public abstract class WallpaperCardBinding extends ViewDataBinding {
    public static final int defaultValue;
    public WallpaperFullData wallpaper;
    public final CardView cardView;
    public final ImageView previewImage;

    static {
        defaultValue = 0;
    }

    public WallpaperCardBinding(final Object bindingComponent, final View view, final CardView cardView, final ImageView previewImage) {
        super(bindingComponent, view, 0);
        this.cardView = cardView;
        this.previewImage = previewImage;
    }
}
