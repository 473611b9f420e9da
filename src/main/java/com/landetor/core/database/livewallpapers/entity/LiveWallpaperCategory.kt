package com.landetor.core.database.livewallpapers.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** status is the category's lock type (CategoryLockTypeEnum values). */
@Entity(tableName = "live_wallpaper_category")
data class LiveWallpaperCategory(
    @PrimaryKey val id: String,
    val thumbnail: String,
    val status: Int,
    val numberOfWallpapers: Int,
    val color: String,
    val counter: Int
)
