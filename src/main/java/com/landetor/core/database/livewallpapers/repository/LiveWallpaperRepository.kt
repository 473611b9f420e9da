/*
 * Wraps the two live-wallpaper DAO lookups in suspend functions that run the blocking queries on
 * Dispatchers.IO.
 */
package com.landetor.core.database.livewallpapers.repository

import android.content.Context
import com.landetor.common.ui.constants.CategoryLockTypeEnum
import com.landetor.core.database.livewallpapers.LiveWallpaperDao
import com.landetor.core.database.livewallpapers.entity.LiveWallpaperCategoryName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Built for NetworkService's constructor (ProviderFactory id 26); live wallpapers have no screen here. */
class LiveWallpaperRepository(val context: Context, private val liveWallpaperDao: LiveWallpaperDao) {

    /**
     * Passes VIDEO_LOCK's numeric value as the status, giving the video-locked category with the
     * smallest counter, or null when there is none.
     */
    suspend fun getFirstCatIDForUnlockingOnVideo(): String? =
        withContext(Dispatchers.IO) { liveWallpaperDao.getFirstCatIdWithStatus(CategoryLockTypeEnum.VIDEO_LOCK.value) }

    suspend fun getCategoryById(id: String, lang: String): LiveWallpaperCategoryName =
        withContext(Dispatchers.IO) { liveWallpaperDao.getCategoryName(id, lang) }
}
