package app.wallpapers.databinding;

import android.view.View;

public class WllpBottomSheetPermissionsItemsBinding extends LayoutBinding {
    public WllpBottomSheetPermissionsItemsBinding(final View view) {
        super(view);
    }
}
