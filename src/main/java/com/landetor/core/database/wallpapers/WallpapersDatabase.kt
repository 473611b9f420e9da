/*
 * Declares the Room database for the wallpaper catalogue with four tables (categories,
 * per-language category names, wallpapers and favorites) at schema version 1, exposed through a
 * single DAO.
 */
package com.landetor.core.database.wallpapers

import androidx.room.Database
import androidx.room.RoomDatabase
import com.landetor.core.database.wallpapers.entity.Wallpaper
import com.landetor.core.database.wallpapers.entity.WallpaperCategory
import com.landetor.core.database.wallpapers.entity.WallpaperCategoryName
import com.landetor.core.database.wallpapers.entity.WallpaperFavorites

@Database(
    entities = [WallpaperCategory::class, WallpaperCategoryName::class, Wallpaper::class, WallpaperFavorites::class],
    version = 1
)
abstract class WallpapersDatabase : RoomDatabase() {
    /**
     * WallpapersDatabase_Impl implements this getter and builds the DAO once per database
     * instance.
     */
    abstract val categoryDao: WallpapersDao
}
