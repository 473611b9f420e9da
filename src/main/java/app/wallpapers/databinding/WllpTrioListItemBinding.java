/*
 * Finds the row's three image views once, then fills them each time setWallpaperTrio is called.
 * The click lambdas read the viewModel field when tapped, so setViewModel must have run before any
 * tap.
 */
package app.wallpapers.databinding;

import android.view.View;
import android.widget.ImageView;

import app.image.ImageLoader;
import com.bestringtonesapps.smsringtones.wallpapers.R;
import com.landetor.core.database.wallpapers.entity.Wallpaper;

import n6.WallpaperListViewModel;
import wallpaper.list.WallpaperTrio;

/** A row of up to three wallpaper previews; a tap opens the pager at that wallpaper. */
public class WllpTrioListItemBinding extends LayoutBinding {
    private WallpaperListViewModel viewModel;
    private WallpaperTrio wallpaperTrio;
    /**
     * Indices 0 to 2 match the trio's first, second and third wallpaper.
     */
    private final ImageView[] images = new ImageView[3];

    public WllpTrioListItemBinding(final View view) {
        super(view);
        images[0] = view.findViewById(R.id.wllp_trio_first);
        images[1] = view.findViewById(R.id.wllp_trio_second);
        images[2] = view.findViewById(R.id.wllp_trio_third);
    }

    public void setViewModel(final WallpaperListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public WallpaperListViewModel getViewModel() {
        return viewModel;
    }

    public void setWallpaperTrio(final WallpaperTrio wallpaperTrio) {
        this.wallpaperTrio = wallpaperTrio;
        // wallpaperTrio must not be null, because its getters are called at once.
        final Wallpaper[] wallpapers = { wallpaperTrio.getFirstWallpaper(), wallpaperTrio.getSecondWallpaper(), wallpaperTrio.getThirdWallpaper() };
        for (int i = 0; i < 3; i++) {
            // The per-cell final local lets each lambda open its own cell's wallpaper.
            final Wallpaper wallpaper = wallpapers[i];
            // A missing wallpaper leaves its cell INVISIBLE, so the cell keeps its space. It also
            // clears the listener and loads a null url with the placeholder. For example, a trio
            // holding only a first wallpaper shows one image and two blank cells.
            images[i].setVisibility(wallpaper == null ? View.INVISIBLE : View.VISIBLE);
            images[i].setOnClickListener(wallpaper == null ? null : v -> viewModel.openWallpaper(v, wallpaper));
            ImageLoader.load(images[i], wallpaper == null ? null : wallpaper.getPreview_image_url(), com.bestringtonesapps.smsringtones.R.drawable.category_wallpapers_placeholder, null, null);
        }
    }

    public WallpaperTrio getWallpaperTrio() {
        return wallpaperTrio;
    }
}
