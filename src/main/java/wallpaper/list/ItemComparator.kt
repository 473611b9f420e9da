/*
 * Compares two list items for a list diff, with the integer code deciding which item types are
 * accepted and whether they are matched by a key or by full equality. The companion object holds
 * eight shared instances, paired as identity and content checks for category lists, wallpaper
 * pages, three-item rows and four-item search rows. Each branch accepts two types and returns
 * false when the items differ in type or are of a type the branch does not name.
 */
package wallpaper.list

import com.landetor.core.database.wallpapers.relations.WallpaperFullCategoryData
import com.landetor.core.database.wallpapers.relations.WallpaperFullData
import com.landetor.core.ads.nativeads.BaseNativeAd
import ui.nativead.list.WallpaperListNativeAd
import ui.nativead.list.WallpaperNativeAd

/**
 * List diff comparators: even codes check whether two entries are the same item,
 * odd codes check whether their contents are equal.
 */
class ItemComparator(code: Int) : Function2<Any, Any, Boolean> {
    /**
     * Codes 0 to 6 each pick their own branch; 7, and any value outside 0 to 7, take the last
     * branch.
     */
    val code = code

    companion object {
        val CATEGORY_ID_CHECK = ItemComparator(0)
        val CATEGORY_CONTENT_CHECK = ItemComparator(1)
        val WALLPAPER_ID_CHECK = ItemComparator(2)
        val WALLPAPER_CONTENT_CHECK = ItemComparator(3)
        val AD_ID_CHECK = ItemComparator(4)
        val AD_CONTENT_CHECK = ItemComparator(5)

        val MIXED_ID_CHECK = ItemComparator(6)
        val MIXED_CONTENT_CHECK = ItemComparator(7)
    }

    /**
     * Implementing Function2 lets an instance be passed wherever a two-argument Boolean function
     * is expected; invoke only forwards to compare.
     */
    override fun invoke(oldItem: Any, newItem: Any): Boolean {
        return compare(oldItem, newItem)
    }

    fun compare(oldItem: Any, newItem: Any): Boolean {
        return when (code) {
            // Categories match by category id and ads by adId, so a category compared with an ad
            // always yields false.
            0 -> {
                (oldItem is WallpaperFullCategoryData && newItem is WallpaperFullCategoryData && oldItem.category?.id == newItem.category?.id) ||
                        (oldItem is BaseNativeAd && newItem is BaseNativeAd && oldItem.adId == newItem.adId)
            }

            1 -> {
                (oldItem is WallpaperFullCategoryData && newItem is WallpaperFullCategoryData && oldItem == newItem) ||
                        (oldItem is BaseNativeAd && newItem is BaseNativeAd && oldItem == newItem)
            }


            // Wallpapers match by wallpaper id and ads by page index, so two ads with the same
            // page index count as the same item.
            2 -> {
                (oldItem is WallpaperFullData && newItem is WallpaperFullData && oldItem.wallpaper.id == newItem.wallpaper.id) ||
                        (oldItem is WallpaperNativeAd && newItem is WallpaperNativeAd && oldItem.getPageIndex() == newItem.getPageIndex())
            }

            3 -> {
                (oldItem is WallpaperFullData && newItem is WallpaperFullData && oldItem == newItem) ||
                        (oldItem is WallpaperNativeAd && newItem is WallpaperNativeAd && oldItem == newItem)
            }

            // Rows of three use full equality for both the identity check and the content check.
            4 -> {
                (oldItem is WallpaperTrio && newItem is WallpaperTrio && oldItem == newItem) ||
                        (oldItem is WallpaperListNativeAd && newItem is WallpaperListNativeAd && oldItem.getCategoryId() == newItem.getCategoryId())
            }

            // For trios this content check is the same test as the identity check, while ads here
            // compare by equality instead of by category id.
            5 -> {
                (oldItem is WallpaperTrio && newItem is WallpaperTrio && oldItem == newItem) ||
                        (oldItem is WallpaperListNativeAd && newItem is WallpaperListNativeAd && oldItem == newItem)
            }

            // The search list's rows of four match by equality and categories by category id.
            6 -> {
                (oldItem is WallpaperQuartet && newItem is WallpaperQuartet && oldItem == newItem) ||
                        (oldItem is WallpaperFullCategoryData && newItem is WallpaperFullCategoryData && oldItem.category.id == newItem.category.id)
            }

            else -> {
                (oldItem is WallpaperQuartet && newItem is WallpaperQuartet && oldItem == newItem) ||
                        (oldItem is WallpaperFullCategoryData && newItem is WallpaperFullCategoryData && oldItem == newItem)
            }
        }
    }
}
