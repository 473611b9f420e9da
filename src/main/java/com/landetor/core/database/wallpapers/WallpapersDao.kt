package com.landetor.core.database.wallpapers

import androidx.lifecycle.LiveData
import androidx.room.Dao
import com.landetor.core.database.wallpapers.entity.Wallpaper
import com.landetor.core.database.wallpapers.entity.WallpaperCategory
import com.landetor.core.database.wallpapers.entity.WallpaperCategoryName
import com.landetor.core.database.wallpapers.entity.WallpaperFavorites
import com.landetor.core.database.wallpapers.relations.WallpaperFullCategoryData
import com.landetor.core.database.wallpapers.relations.WallpaperFullData

/**
 * Room DAO of "wallpapers_db"; its SQL is in WallpapersDao_Impl. Category names are given in `lang`,
 * or in English where that language has none. Lookups of one row give null when there is none.
 */
@Dao
interface WallpapersDao {
    fun getAllCategories(lang: String): LiveData<List<WallpaperFullCategoryData>>
    fun getCategoryById(id: String, lang: String): WallpaperFullCategoryData
    fun searchCategories(query: String, lang: String): List<WallpaperFullCategoryData>
    fun getCategoryLockType(catId: String): LiveData<Int>
    fun getFirstCatIdWithLockType(lockType: Int): String?
    fun setCategoriesLockType(ids: List<String?>, lockType: Int)
    fun replaceLockType(oldLockType: Int, newLockType: Int)
    fun setFeaturedCategories(ids: List<String?>)
    fun getAllWallpapersById(catId: String): LiveData<List<WallpaperFullData>>
    fun getFavorites(): LiveData<List<WallpaperFullData>>
    fun searchWallpapers(query: String): List<WallpaperFullData>
    fun setFavorite(favorite: WallpaperFavorites)
    fun deleteAllData()
    fun insertAllData(categories: List<WallpaperCategory>, categoryNames: List<WallpaperCategoryName>, wallpapers: List<Wallpaper>)
}
