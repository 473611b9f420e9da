/*
 * Binding for the search screen's initial-state layout, holding only its root.
 */
package app.wallpapers.databinding;

import android.view.View;

public class WllpSearchResultsInitialStateBinding extends LayoutBinding {
    public WllpSearchResultsInitialStateBinding(final View view) {
        super(view);
    }
}
