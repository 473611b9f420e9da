package com.landetor.core.database.wallpapers.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** is_featured is set from the remote featured ids; featured categories are listed first. */
@Entity(tableName = "wallpaper_category_table")
data class WallpaperCategory(
    @PrimaryKey val id: String,
    val image_url: String,
    val lock_type: Int,
    val number_of_wallpapers: Int,
    @ColumnInfo(name = "category_color") val color: String,
    @ColumnInfo(name = "sorting_order") val order: Int,
    val is_featured: Boolean = false
)
