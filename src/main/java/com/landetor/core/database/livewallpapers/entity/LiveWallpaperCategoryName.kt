/*
 * One category's name in one language; the composite key keeps one row per language and category.
 */
package com.landetor.core.database.livewallpapers.entity

import androidx.room.Entity

@Entity(tableName = "live_wallpaper_category_name", primaryKeys = ["langCode", "categoryId"])
data class LiveWallpaperCategoryName(
    val langCode: String,
    val categoryId: String,
    val name: String
)
