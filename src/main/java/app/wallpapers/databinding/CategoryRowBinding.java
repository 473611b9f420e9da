/*
 * Abstract holder for the views of one category row: a root and two inner ConstraintLayouts, two
 * buttons, an image, title, subtitle and badge texts, and three included child bindings for
 * header, body and footer. The constructor only stores the view references it is given. A subclass
 * supplies the binding logic and reads mViewModel.
 */
package app.wallpapers.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import wallpaper.viewmodel.PreviewViewModel;

public abstract class CategoryRowBinding extends ViewDataBinding {
    public PreviewViewModel mViewModel;
    public final ConstraintLayout rootLayout;
    public final Button firstButton;
    public final Button secondButton;
    public final ImageView imageView;
    public final ConstraintLayout firstContainer;
    public final ConstraintLayout secondContainer;
    public final TextView titleView;
    public final TextView subtitleView;
    public final HeaderBinding headerInclude;
    public final BodyBinding bodyInclude;
    public final FooterBinding footerInclude;
    public final TextView badgeView;

    public CategoryRowBinding(final Object o, final View view, final ConstraintLayout rootLayout, final Button firstButton, final Button secondButton, final ImageView imageView, final ConstraintLayout firstContainer, final ConstraintLayout secondContainer, final TextView titleView, final TextView subtitleView, final HeaderBinding headerInclude, final BodyBinding bodyInclude, final FooterBinding footerInclude, final TextView badgeView) {
        // The count of 4 reserves four observable local-field slots in the base class. Objects
        // registered in those slots cause a rebind when they report a change.
        super(o, view, 4);
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.imageView = imageView;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.headerInclude = headerInclude;
        this.bodyInclude = bodyInclude;
        this.footerInclude = footerInclude;
        this.badgeView = badgeView;
    }

}
