package com.landetor.core.database.livewallpapers

import androidx.room.Dao
import com.landetor.core.database.livewallpapers.entity.LiveWallpaperCategoryName

/**
 * Room DAO of "live_wallpapers_db"; its SQL is in LiveWallpaperDao_Impl. Live wallpapers have no screen
 * here: only the promo notification's lookups exist. Lookups of one row give null when there is none.
 */
@Dao
interface LiveWallpaperDao {
    fun getFirstCatIdWithStatus(status: Int): String?
    fun getCategoryName(id: String, lang: String): LiveWallpaperCategoryName
}
