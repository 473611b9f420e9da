/*
 * Maps database rows to UI list items as a function object. The private constructor limits it to
 * the two shared instances in the companion: categoryMapper turns StickersCategoryFullData into
 * StickerPackItem, and stickerMapper turns Sticker into StickerItem. Input is List<Any> and each
 * element is cast, so a list of the wrong type throws ClassCastException.
 */
package stickers

import android.content.res.Resources
import com.landetor.core.database.stickers.entity.Sticker
import com.landetor.core.database.stickers.relations.StickersCategoryFullData
import com.landetor.core.ui.model.stickers.data.StickerItem
import com.landetor.core.ui.model.stickers.data.StickerPackItem

internal class StickerListMapper private constructor(
    private val mode: Int,
) : (List<Any>) -> List<Any> {
    override fun invoke(list: List<Any>): List<Any> {
        return when (mode) {
            0 -> list.map { any ->
                with(any as StickersCategoryFullData) {
                    // A pack counts as unlocked when unlockedCategory is non-null, and a null
                    // category name throws through !!.
                    StickerPackItem(
                        catName.category.lock_type,
                        catName.category.number_of_items,
                        catName.category.order,
                        catName.category.id,
                        catName.category.package_link,
                        catName.catName.catName!!,
                        catName.category.image_url,
                        unlockedCategory != null
                    )
                }
            }

            else -> list.map { any ->
                with(any as Sticker) {
                    // Thumbnail resolution is picked from the screen width
                    val widthPixels = Resources.getSystem().displayMetrics.widthPixels
                    StickerItem(
                        id,
                        when {
                            // Example: a 720 px wide screen gets the -720p-thumb variant, while
                            // 1080 px fails this check and gets -1080p-thumb. replace changes
                            // every ".webp" in the URL, not only the suffix.
                            widthPixels < 1080 -> image_url.replace(".webp", "-720p-thumb.webp")
                            widthPixels < 1440 -> image_url.replace(".webp", "-1080p-thumb.webp")
                            else -> image_url.replace(".webp", "-1440p-thumb.webp")
                        }
                    )
                }
            }
        }
    }

    internal companion object {
        internal val categoryMapper = StickerListMapper(mode = 0)

        internal val stickerMapper = StickerListMapper(mode = 1)
    }
}
