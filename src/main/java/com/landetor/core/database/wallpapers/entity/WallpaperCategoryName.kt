/*
 * A category's name in one language, where each (lang, catId) pair is unique.
 */
package com.landetor.core.database.wallpapers.entity

import androidx.room.Entity

@Entity(tableName = "wallpaper_category_names", primaryKeys = ["lang", "catId"])
data class WallpaperCategoryName(
    val lang: String,
    val catId: String,
    val catName: String?
)
