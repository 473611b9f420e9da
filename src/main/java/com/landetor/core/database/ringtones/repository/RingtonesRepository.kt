/*
 * Gives callers the ringtone DAO. Each method forwards to a single DAO call and adds no caching.
 * Lock states travel as CategoryLockTypeEnum values, with FREE standing for unlocked, so callers
 * never pass raw lock numbers. Suspend methods can be called from the main thread, since the DAO
 * call itself runs on Dispatchers.IO.
 */
package com.landetor.core.database.ringtones.repository

import android.content.Context
import androidx.lifecycle.LiveData
import com.landetor.common.ui.constants.CategoryLockTypeEnum
import com.landetor.core.database.ringtones.RingtonesDao
import com.landetor.core.database.ringtones.entity.Category
import com.landetor.core.database.ringtones.entity.CategoryName
import com.landetor.core.database.ringtones.entity.PlayedRingtone
import com.landetor.core.database.ringtones.entity.Ringtone
import com.landetor.core.database.ringtones.entity.RingtoneFavorites
import com.landetor.core.database.ringtones.relations.CategoryFullData
import com.landetor.core.database.ringtones.relations.RingtoneFullData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The ringtone catalogue in "ringtones_db". LiveData queries run on Room's executor, the rest on Dispatchers.IO. */
class RingtonesRepository(val context: Context, private val categoryDao: RingtonesDao) {

    /**
     * lang selects which translation of each category name comes back.
     */
    fun getAllCategories(lang: String): LiveData<List<CategoryFullData>> = categoryDao.getAllCategories(lang)

    suspend fun getCategoryById(id: String, lang: String): CategoryFullData =
        withContext(Dispatchers.IO) { categoryDao.getCategoryById(id, lang) }

    suspend fun searchCategories(query: String, lang: String): List<CategoryFullData> =
        withContext(Dispatchers.IO) { categoryDao.searchCategories(query, lang) }

    /**
     * The English name is offered both as observable LiveData and, in getCategoryNameInEnglish, as
     * a one-off read.
     */
    fun getCategoryNameInEnglishLiveData(catId: String): LiveData<String> =
        categoryDao.getCategoryNameInEnglishLiveData(catId)

    suspend fun getCategoryNameInEnglish(catId: String): String =
        withContext(Dispatchers.IO) { categoryDao.getCategoryNameInEnglish(catId) }

    suspend fun getCategoryIdByRingtoneId(ringtoneId: String): String =
        withContext(Dispatchers.IO) { categoryDao.getCategoryIdByRingtoneId(ringtoneId) }

    /**
     * Passes FREE's value for the DAO to compare the category's lock type against; it is the same
     * value unlockCategory writes.
     */
    fun isCategoryLocked(catId: String): LiveData<Boolean> =
        categoryDao.isCategoryLocked(catId, CategoryLockTypeEnum.FREE.value)

    fun getCategoryLockType(catId: String): LiveData<Int> = categoryDao.getCategoryLockType(catId)

    /**
     * Asks for a category whose lock type is VIDEO_LOCK; null passes through when the DAO finds
     * none.
     */
    suspend fun getFirstCatIDForUnlockingOnVideo(): String? =
        withContext(Dispatchers.IO) { categoryDao.getFirstCatIdWithLockType(CategoryLockTypeEnum.VIDEO_LOCK.value) }

    /**
     * Writes FREE as the lock type, the value isCategoryLocked compares against.
     */
    suspend fun unlockCategory(catId: String) =
        withContext(Dispatchers.IO) { categoryDao.setCategoryLockType(catId, CategoryLockTypeEnum.FREE.value) }

    fun getAllRingtonesById(catId: String): LiveData<List<RingtoneFullData>> = categoryDao.getAllRingtonesById(catId)

    fun getFavorites(): LiveData<List<RingtoneFullData>> = categoryDao.getFavorites()

    suspend fun searchRingtones(query: String): List<RingtoneFullData> =
        withContext(Dispatchers.IO) { categoryDao.searchRingtones(query) }

    /**
     * Builds a whole RingtoneFavorites row from id and flag, so unmarking passes false rather than
     * deleting anything here.
     */
    suspend fun setFavorite(ringtoneId: String, favorite: Boolean) =
        withContext(Dispatchers.IO) { categoryDao.setFavorite(RingtoneFavorites(ringtoneId, favorite)) }

    /**
     * Only checks for the id; recording a play is insertPlayedRingtone's job.
     */
    suspend fun wasRingtonePlayed(id: String): Boolean =
        withContext(Dispatchers.IO) { categoryDao.wasRingtonePlayed(id) }

    suspend fun insertPlayedRingtone(playedRingtone: PlayedRingtone) =
        withContext(Dispatchers.IO) { categoryDao.insertPlayedRingtone(playedRingtone) }

    suspend fun deleteAllData() = withContext(Dispatchers.IO) { categoryDao.deleteAllData() }

    /**
     * Categories, their names and ringtones go to the DAO in a single call.
     */
    suspend fun insertAllData(categories: List<Category>, categoryNames: List<CategoryName>, ringtones: List<Ringtone>) =
        withContext(Dispatchers.IO) { categoryDao.insertAllData(categories, categoryNames, ringtones) }
}
