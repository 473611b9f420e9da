/*
 * Binding for the favorites screen. It finds the list, the back button and the empty view at
 * construction. Once it is given a view model, it toggles the empty view from the favorites
 * LiveData.
 */
package app.wallpapers.databinding;

import android.view.View;

import com.bestringtonesapps.smsringtones.wallpapers.R;

import p6.WllpFavoritesViewModel;

public class WllpFragmentFavoritesBinding extends LayoutBinding {
    private WllpFavoritesViewModel viewModel;
    public final FragmentWallpapersPartBinding wallpapersList;
    public final Toolbar toolbar;
    public final View emptyView;

    public WllpFragmentFavoritesBinding(final View view) {
        super(view);
        // The list part is bound from this screen's root, so wllp_recycler_view must be in this
        // layout.
        wallpapersList = FragmentWallpapersPartBinding.bind(view);
        toolbar = new Toolbar(view.findViewById(R.id.wllp_back_button));
        emptyView = view.findViewById(R.id.wllp_favorites_empty);
    }

    /** The empty state shows while there are no favorites. */
    public void setViewModel(final WllpFavoritesViewModel viewModel) {
        this.viewModel = viewModel;
        // A lifecycle owner must already be set on this binding, because observe needs one. Each
        // call adds another observer.
        viewModel.getFavoritesData().observe(getLifecycleOwner(), favorites -> emptyView.setVisibility(favorites.isEmpty() ? View.VISIBLE : View.GONE));
    }

    public WllpFavoritesViewModel getViewModel() {
        return viewModel;
    }

    public static class Toolbar {
        public final View backButton;

        Toolbar(final View backButton) {
            this.backButton = backButton;
        }
    }
}
