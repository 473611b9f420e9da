/*
 * Gives callers one entry point to the DAO. LiveData reads are returned as the DAO builds them,
 * and each suspend function wraps exactly one DAO call, so callers can use them from the main
 * thread. Lock states are written as CategoryLockTypeEnum values: unlockCategory sets one category
 * to FREE, setCategoriesAsPremium sets the given ids to PREMIUM, and setPremiumCatsAsRewarded
 * moves PREMIUM to VIDEO_LOCK.
 */
package com.landetor.core.database.wallpapers.repository

import android.content.Context
import androidx.lifecycle.LiveData
import com.landetor.common.ui.constants.CategoryLockTypeEnum
import com.landetor.core.database.wallpapers.WallpapersDao
import com.landetor.core.database.wallpapers.entity.Wallpaper
import com.landetor.core.database.wallpapers.entity.WallpaperCategory
import com.landetor.core.database.wallpapers.entity.WallpaperCategoryName
import com.landetor.core.database.wallpapers.entity.WallpaperFavorites
import com.landetor.core.database.wallpapers.relations.WallpaperFullCategoryData
import com.landetor.core.database.wallpapers.relations.WallpaperFullData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The wallpaper catalogue in "wallpapers_db". LiveData queries run on Room's executor, the rest on Dispatchers.IO. */
class WallpapersRepository(val context: Context, private val categoryDao: WallpapersDao) {

    fun getAllCategories(lang: String): LiveData<List<WallpaperFullCategoryData>> = categoryDao.getAllCategories(lang)

    suspend fun getCategoryById(id: String, lang: String): WallpaperFullCategoryData =
        withContext(Dispatchers.IO) { categoryDao.getCategoryById(id, lang) }

    suspend fun searchCategories(query: String, lang: String): List<WallpaperFullCategoryData> =
        withContext(Dispatchers.IO) { categoryDao.searchCategories(query, lang) }

    /**
     * A LiveData of the stored lock type int, which is compared against CategoryLockTypeEnum
     * values.
     */
    fun getCategoryLockType(catId: String): LiveData<Int> = categoryDao.getCategoryLockType(catId)

    /**
     * Returns null when the DAO finds no category locked as VIDEO_LOCK, the lock that
     * setPremiumCatsAsRewarded produces.
     */
    suspend fun getFirstCatIDForUnlockingOnVideo(): String? =
        withContext(Dispatchers.IO) { categoryDao.getFirstCatIdWithLockType(CategoryLockTypeEnum.VIDEO_LOCK.value) }

    /**
     * The single id is wrapped in a list so the bulk lock setter can be reused.
     */
    suspend fun unlockCategory(catId: String) =
        withContext(Dispatchers.IO) { categoryDao.setCategoriesLockType(listOf(catId), CategoryLockTypeEnum.FREE.value) }

    /**
     * ids is a List<String?>, the same element type as PremiumCats.premiumCatIDS and
     * FeaturedCats.featuredCatIDS, so parsed lists pass without filtering.
     */
    suspend fun setCategoriesAsPremium(ids: List<String?>) =
        withContext(Dispatchers.IO) { categoryDao.setCategoriesLockType(ids, CategoryLockTypeEnum.PREMIUM.value) }

    suspend fun setCategoriesAsFeatured(ids: List<String?>) =
        withContext(Dispatchers.IO) { categoryDao.setFeaturedCategories(ids) }

    /** Premium categories become unlockable by a rewarded video. */
    suspend fun setPremiumCatsAsRewarded() = withContext(Dispatchers.IO) {
        categoryDao.replaceLockType(CategoryLockTypeEnum.PREMIUM.value, CategoryLockTypeEnum.VIDEO_LOCK.value)
    }

    fun getAllWallpapersById(catId: String): LiveData<List<WallpaperFullData>> = categoryDao.getAllWallpapersById(catId)

    fun getFavorites(): LiveData<List<WallpaperFullData>> = categoryDao.getFavorites()

    suspend fun searchWallpapers(query: String): List<WallpaperFullData> =
        withContext(Dispatchers.IO) { categoryDao.searchWallpapers(query) }

    suspend fun setFavorite(wallpaperId: String, favorite: Boolean) =
        withContext(Dispatchers.IO) { categoryDao.setFavorite(WallpaperFavorites(wallpaperId, favorite)) }

    suspend fun deleteAllData() = withContext(Dispatchers.IO) { categoryDao.deleteAllData() }

    suspend fun insertAllData(
        categories: List<WallpaperCategory>, categoryNames: List<WallpaperCategoryName>, wallpapers: List<Wallpaper>
    ) = withContext(Dispatchers.IO) { categoryDao.insertAllData(categories, categoryNames, wallpapers) }
}
