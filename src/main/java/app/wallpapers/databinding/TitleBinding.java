/*
 * Abstract holder for a title text view inside a ConstraintLayout, and for the title string that
 * TitleTextBinding pushes into that view. It registers no observable fields.
 */
package app.wallpapers.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class TitleBinding extends ViewDataBinding {
    public static final int defaultValue;
    public String title;
    public final TextView titleView;
    public final ConstraintLayout rootLayout;

    static {
        defaultValue = 0;
    }

    public TitleBinding(final Object bindingComponent, final View view, final TextView titleView, final ConstraintLayout rootLayout) {
        super(bindingComponent, view, 0);
        this.titleView = titleView;
        this.rootLayout = rootLayout;
    }
}
