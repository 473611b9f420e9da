/*
 * Binding for the categories screen. It finds the promo notification view and wraps the category
 * RecyclerView in a nested holder, so callers reach the list as
 * categoryListLayout.wllpFRMviListcategory.
 */
package app.wallpapers.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bestringtonesapps.smsringtones.wallpapers.R;
import com.landetor.classes.ui.customview.PromoNotificationView;

public class WllpFragmentCategoriesBinding extends LayoutBinding {
    public final PromoNotificationView wllpFRMviNotificationView;
    public final CategoryListLayout categoryListLayout;

    public WllpFragmentCategoriesBinding(final View view) {
        super(view);
        wllpFRMviNotificationView = view.findViewById(R.id.wllp_notification_view);
        // The RecyclerView is searched for from the screen's root.
        categoryListLayout = new CategoryListLayout(view.findViewById(R.id.wllp_category_list));
    }

    /**
     * A plain holder with no binding behaviour of its own.
     */
    public static class CategoryListLayout {
        public final RecyclerView wllpFRMviListcategory;

        CategoryListLayout(final RecyclerView list) {
            wllpFRMviListcategory = list;
        }
    }
}
