/*
 * Binding for the search screen's no-results layout, holding only its root.
 */
package app.wallpapers.databinding;

import android.view.View;

public class WllpSearchResultsNoResultsStateBinding extends LayoutBinding {
    public WllpSearchResultsNoResultsStateBinding(final View view) {
        super(view);
    }
}
