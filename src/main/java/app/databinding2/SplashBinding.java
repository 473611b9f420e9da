package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class SplashBinding extends androidx.databinding.ViewDataBinding {

    public final Button continueButton;
    public final ConstraintLayout rootLayout;
    public final ProgressBar progressBar;
    public final ConstraintLayout whiteScreen;
    public final ImageView splashIcon;
    public final TextView titleText;

    /**
     * Parameter order differs from field order: textView becomes titleText, the first
     * ConstraintLayout becomes rootLayout and the second becomes whiteScreen. Views are passed
     * by position, so reordering silently swaps views of the same type.
     */
    public SplashBinding(Object obj, View view, TextView textView, Button button, ProgressBar progressBar, ImageView splashIcon, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2) {
        super(obj, view, 0);
        titleText = textView;
        continueButton = button;
        this.progressBar = progressBar;
        this.splashIcon = splashIcon;
        rootLayout = constraintLayout;
        whiteScreen = constraintLayout2;
    }
}
