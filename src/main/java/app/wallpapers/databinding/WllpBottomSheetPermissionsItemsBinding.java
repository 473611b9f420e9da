/*
 * The three public fields are set by the caller after construction. The Allow listener reads them
 * only when tapped, so they can change between taps.
 */
package app.wallpapers.databinding;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bestringtonesapps.smsringtones.wallpapers.R;

import p6.PermissionsViewModel;

/** The wallpapers' permissions sheet: Allow asks for storage access (code 2000) for the handler. */
public class WllpBottomSheetPermissionsItemsBinding extends LayoutBinding {
    public PermissionsViewModel viewModel;
    public Fragment handler;
    public Activity context;

    public WllpBottomSheetPermissionsItemsBinding(final View view) {
        super(view);
        // viewModel must be set before the first tap, or the tap throws a NullPointerException.
        view.findViewById(R.id.wllp_permission_allow).setOnClickListener(
                v -> viewModel.permissionsManager.requestPermissionForRequestCode(context, 2000, handler));
    }
}
