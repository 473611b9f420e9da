package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class HeaderBinding extends androidx.databinding.ViewDataBinding {

    public final TextView featureName;
    public final ConstraintLayout rootLayout;

    /**
     * The text view becomes featureName and the layout becomes rootLayout. Both are final.
     */
    public HeaderBinding(Object obj, View view, TextView featureName, ConstraintLayout rootLayout) {
        super(obj, view, 0);
        this.featureName = featureName;
        this.rootLayout = rootLayout;
    }
}
