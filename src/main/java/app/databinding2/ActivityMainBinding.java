/*
 * Gives typed fields for the views of the main activity layout, so callers skip repeated lookups.
 * inflate builds the layout with no parent and hands its DrawerLayout root to the private
 * constructor. The constructor finds each view once by id. The app bar and the overlay are wrapped
 * in small nested holders that do their own lookups. getRoot returns the same drawer that
 * navDrawer holds.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import com.bestringtonesapps.smsringtones.R;
import com.landetor.classes.ui.customview.SectionChooser;
import nl.dionsegijn.konfetti.KonfettiView;

/** View binding of layout activity_main. */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * This is the inflated layout's root, and getRoot returns it. The layout must have a
     * DrawerLayout at its top, or the cast in inflate fails.
     */
    public final DrawerLayout navDrawer;
    public final View mainContainer;
    public final AppBar appBarLayout;
    public final ImageView sectionChooserButton;
    public final SectionChooser sectionChooserView;
    public final View sectionTutorialPopup;
    public final TextView tutorialText;
    public final View tutorialOverlay;
    public final KonfettiView konfettiView;
    public final Overlay overlay;

    /** The included app bar: the menu button and the module title. */
    public static final class AppBar {
        public final ImageView menuButton;
        public final TextView toolbarTitle;

        /**
         * findViewById searches only under root, so both ids must sit inside the app bar's
         * subtree. A missing id leaves the field null instead of failing here.
         */
        AppBar(View root) {
            menuButton = root.findViewById(R.id.menu_button);
            toolbarTitle = root.findViewById(R.id.toolbar_title);
        }
    }

    /** The included overlay over the navigation host. */
    public static final class Overlay {
        public final View contentView;

        Overlay(View root) {
            contentView = root.findViewById(R.id.overlay_content);
        }
    }

    private ActivityMainBinding(DrawerLayout root) {
        navDrawer = root;
        mainContainer = root.findViewById(R.id.main_container);
        // AppBar searches only inside the view with id app_bar_layout. If that id is missing,
        // AppBar gets null and fails on its first lookup.
        appBarLayout = new AppBar(root.findViewById(R.id.app_bar_layout));
        sectionChooserButton = root.findViewById(R.id.section_chooser_button);
        sectionChooserView = root.findViewById(R.id.section_chooser);
        sectionTutorialPopup = root.findViewById(R.id.section_tutorial_popup);
        tutorialText = root.findViewById(R.id.tutorial_text);
        tutorialOverlay = root.findViewById(R.id.tutorial_overlay);
        konfettiView = root.findViewById(R.id.konfetti_view);
        // Overlay gets the whole root, not a subtree, so overlay_content is found anywhere in the
        // layout.
        overlay = new Overlay(root);
    }

    @Override
    public DrawerLayout getRoot() {
        return navDrawer;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With a null parent and attach false, the root gets no layout params from a parent. The
        // cast throws ClassCastException if the layout's root is not a DrawerLayout.
        return new ActivityMainBinding((DrawerLayout) inflater.inflate(R.layout.activity_main, null, false));
    }
}
