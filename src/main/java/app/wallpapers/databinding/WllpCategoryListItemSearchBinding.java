/*
 * Uses the same four view ids as the plain category row, so both layouts must keep them. The
 * fields are found once, at construction.
 */
package app.wallpapers.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bestringtonesapps.smsringtones.wallpapers.R;

/** A category row of the search results. */
public class WllpCategoryListItemSearchBinding extends LayoutBinding {
    public final ImageView image;
    public final TextView name;
    public final TextView categoryDescription;
    public final View lockIcon;

    public WllpCategoryListItemSearchBinding(final View view) {
        super(view);
        image = view.findViewById(R.id.wllp_category_image);
        name = view.findViewById(R.id.wllp_category_name);
        // This is the view with id wllp_category_count, the same view that the plain row calls
        // numberOfWallpapersText.
        categoryDescription = view.findViewById(R.id.wllp_category_count);
        lockIcon = view.findViewById(R.id.wllp_category_lock);
    }
}
