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
     * Parameter order differs from field order: titleText comes first, then continueButton. Views
     * are passed by position, so reordering silently swaps views of the same type (rootLayout and
     * whiteScreen).
     */
    public SplashBinding(Object obj, View view, TextView titleText, Button continueButton, ProgressBar progressBar, ImageView splashIcon, ConstraintLayout rootLayout, ConstraintLayout whiteScreen) {
        super(obj, view, 0);
        this.titleText = titleText;
        this.continueButton = continueButton;
        this.progressBar = progressBar;
        this.splashIcon = splashIcon;
        this.rootLayout = rootLayout;
        this.whiteScreen = whiteScreen;
    }
}
