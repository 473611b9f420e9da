/*
 * Abstract binding for the language picker screen that exposes its back button and the
 * RecyclerView that lists languages, both assigned once in the constructor and final afterward.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

public abstract class LanguageListBinding extends androidx.databinding.ViewDataBinding {

    public final Button backButton;
    public final RecyclerView languageRecycler;

    public LanguageListBinding(Object obj, View view, Button backButton, RecyclerView languageRecycler) {
        super(obj, view, 0);
        this.backButton = backButton;
        this.languageRecycler = languageRecycler;
    }
}
