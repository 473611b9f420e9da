/*
 * Holds a category row's name label and action button. CategoryItemBindingImpl fills both from its
 * bindings array and writes only the button's label.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CategoryItemBinding extends ViewDataBinding {
    public final Button actionButton;
    public final TextView categoryName;

    public CategoryItemBinding(Object bindingComponent, View view, TextView categoryName, Button actionButton) {
        super(bindingComponent, view, 0);
        this.categoryName = categoryName;
        this.actionButton = actionButton;
    }
}
