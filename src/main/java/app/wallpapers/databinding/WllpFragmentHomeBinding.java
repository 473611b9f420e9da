/*
 * Binding for the wallpapers home screen. Its views are passed into the constructor rather than
 * found by id. A static table pairs view ids with their indices in the array that
 * LayoutBinding.map returns.
 */
package app.wallpapers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bestringtonesapps.smsringtones.wallpapers.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import viewmodels.HomeViewModel;

public class WllpFragmentHomeBinding extends LayoutBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Each entry pairs a view id with its index. Indices 0, 4 and 5 have no entry here.
        viewsWithIds.put(R.id.wllp_home_logo, 1);
        viewsWithIds.put(R.id.wllp_home_settings, 2);
        viewsWithIds.put(R.id.wllp_home_title, 3);
        viewsWithIds.put(R.id.nav_host_container, 6);
        viewsWithIds.put(R.id.wllp_fixed_bottom_wrapper, 7);
        viewsWithIds.put(R.id.wllp_bottom_navigation, 8);
        viewsWithIds.put(R.id.wllp_home_header, 9);
    }

    /**
     * Both fields are plain. LayoutBinding's executeBindings does nothing with them.
     */
    public long dirtyFlags;
    public HomeViewModel viewModel;
    public final Button logo;
    public final Button settingsButton;
    public final RelativeLayout fixedBottomWrapper;
    public final TextView textView;
    public final ConstraintLayout header;
    public final CoordinatorLayout coordinatorLayout;
    public final BottomNavigationView wllpBottomNavigation;

    /**
     * Arguments map by position: button1 becomes logo and button2 becomes settingsButton, so
     * callers must pass them in that order. The other views are stored under their own names, and
     * nothing is looked up by id.
     */
    public WllpFragmentHomeBinding(final View view, final Button button1, final Button button2, final RelativeLayout fixedBottomWrapper, final TextView textView, final ConstraintLayout header, final CoordinatorLayout coordinatorLayout, final BottomNavigationView wllpBottomNavigation, final Object unused) {
        super(view);
        this.logo = button1;
        this.settingsButton = button2;
        this.fixedBottomWrapper = fixedBottomWrapper;
        this.textView = textView;
        this.header = header;
        this.coordinatorLayout = coordinatorLayout;
        this.wllpBottomNavigation = wllpBottomNavigation;
    }
}
