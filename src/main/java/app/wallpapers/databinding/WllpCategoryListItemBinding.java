/*
 * Looks up the category row's four views by id once, at construction, for the caller to fill. It
 * has no variables and never rebinds by itself.
 */
package app.wallpapers.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bestringtonesapps.smsringtones.wallpapers.R;

/** A category row: image, name, wallpaper count and lock icon. */
public class WllpCategoryListItemBinding extends LayoutBinding {
    public final ImageView image;
    public final TextView name;
    public final TextView numberOfWallpapersText;
    /**
     * The lock is typed as a plain View, so without a cast only View members, such as visibility,
     * are reachable.
     */
    public final View premiumLock;

    public WllpCategoryListItemBinding(final View view) {
        super(view);
        image = view.findViewById(R.id.wllp_category_image);
        name = view.findViewById(R.id.wllp_category_name);
        numberOfWallpapersText = view.findViewById(R.id.wllp_category_count);
        premiumLock = view.findViewById(R.id.wllp_category_lock);
    }
}
