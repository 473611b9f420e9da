/*
 * A favorite flag for one wallpaper id, with one row per wallpaper.
 */
package com.landetor.core.database.wallpapers.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "wallpaper_favorites")
data class WallpaperFavorites(
    @PrimaryKey val wallpaperId: String,
    val favorite: Boolean
)
