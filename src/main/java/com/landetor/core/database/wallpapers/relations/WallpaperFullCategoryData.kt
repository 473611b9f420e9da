package com.landetor.core.database.wallpapers.relations

import androidx.room.Embedded
import androidx.room.Relation
import com.landetor.core.database.wallpapers.entity.WallpaperCategory
import com.landetor.core.database.wallpapers.entity.WallpaperCategoryName

/** A category with its name in one language (English where that language has none). */
data class WallpaperFullCategoryData(
    @Embedded val category: WallpaperCategory,
    @Relation(parentColumn = "id", entityColumn = "catId")
    val catName: WallpaperCategoryName
)
