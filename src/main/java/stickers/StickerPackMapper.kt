/*
 * Converts category rows to StickerPackItem the same way categoryMapper does, but with typed input
 * and an ArrayList result; unlocked is true exactly when unlockedCategory is non-null.
 */
package stickers

import com.landetor.core.database.stickers.relations.StickersCategoryFullData
import com.landetor.core.ui.model.stickers.data.StickerPackItem

internal object StickerPackMapper {
    internal fun toStickerPackItems(packs: List<StickersCategoryFullData>): ArrayList<StickerPackItem> {
        return packs.map {
            // A null category name fails with a NullPointerException through !!.
            StickerPackItem(
                it.catName.category.lock_type,
                it.catName.category.number_of_items,
                it.catName.category.order,
                it.catName.category.id,
                it.catName.category.package_link,
                it.catName.catName.catName!!,
                it.catName.category.image_url,
                it.unlockedCategory?.run { true } ?: false
            )
        } as ArrayList<StickerPackItem>
    }
}
