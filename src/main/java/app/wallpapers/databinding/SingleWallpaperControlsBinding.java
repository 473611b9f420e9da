/*
 * Abstract holder for the single-wallpaper action controls: two progress bars, share, download and
 * set buttons, and a floating action button. It also holds the view model, fragment and favorite
 * flag, which WallpaperDetailBinding writes into the controls binding it contains. The getters
 * give role names to existing fields and create nothing.
 */
package app.wallpapers.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.landetor.wallpapers.ui.fragments.SingleWallpaperFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.landetor.wallpapers.ui.viewmodels.SingleWallpaperViewModel;

public abstract class SingleWallpaperControlsBinding extends ViewDataBinding {
    public SingleWallpaperViewModel viewModel;
    public SingleWallpaperFragment fragment;
    public Boolean isFavorite;
    public final ProgressBar primaryProgress;
    public final ProgressBar secondaryProgress;
    public final Button shareButton;
    public final FloatingActionButton fab;
    public final Button downloadButton;
    public final Button setButton;

    public SingleWallpaperControlsBinding(final Object bindingComponent, final View view, final ProgressBar primaryProgress, final ProgressBar secondaryProgress, final Button shareButton, final FloatingActionButton fab, final Button downloadButton, final Button setButton) {
        super(bindingComponent, view, 0);
        this.primaryProgress = primaryProgress;
        this.secondaryProgress = secondaryProgress;
        this.shareButton = shareButton;
        this.fab = fab;
        this.downloadButton = downloadButton;
        this.setButton = setButton;
    }

    /**
     * The role names pair primaryProgress with fab for set-as, and secondaryProgress with
     * downloadButton for save. shareButton and setButton have no such getter.
     */
    public ProgressBar getSetAsProgress() { return primaryProgress; }

    public FloatingActionButton getSetAsIcon() { return fab; }

    public ProgressBar getSaveProgress() { return secondaryProgress; }

    public Button getSaveIcon() { return downloadButton; }
}
