/*
 * Declares the ringtone catalogue's reads and writes: categories with their names and lock types,
 * ringtones with their favorite flag, and the set of played ringtones. The catalogue is replaced
 * through deleteAllData followed by insertAllData. Favorites and played ringtones are written one
 * row at a time. The LiveData methods re-run their query whenever a table they read changes.
 */
package com.landetor.core.database.ringtones

import androidx.lifecycle.LiveData
import androidx.room.Dao
import com.landetor.core.database.ringtones.entity.Category
import com.landetor.core.database.ringtones.entity.CategoryName
import com.landetor.core.database.ringtones.entity.PlayedRingtone
import com.landetor.core.database.ringtones.entity.Ringtone
import com.landetor.core.database.ringtones.entity.RingtoneFavorites
import com.landetor.core.database.ringtones.relations.CategoryFullData
import com.landetor.core.database.ringtones.relations.RingtoneFullData

/**
 * Room DAO of "ringtones_db"; its SQL is in RingtonesDao_Impl. Category names are given in `lang`,
 * or in English where that language has none. Lookups of one row give null when there is none.
 */
@Dao
interface RingtonesDao {
    fun getAllCategories(lang: String): LiveData<List<CategoryFullData>>
    fun getCategoryById(id: String, lang: String): CategoryFullData
    fun searchCategories(query: String, lang: String): List<CategoryFullData>
    fun getCategoryNameInEnglishLiveData(catId: String): LiveData<String>
    fun getCategoryNameInEnglish(catId: String): String
    fun getCategoryIdByRingtoneId(ringtoneId: String): String
    /**
     * True when the category's lock_type differs from freeLockType, and null when the category
     * does not exist.
     */
    fun isCategoryLocked(catId: String, freeLockType: Int): LiveData<Boolean>
    fun getCategoryLockType(catId: String): LiveData<Int>
    /**
     * Among the categories with that lock type, the lowest sorting_order wins.
     */
    fun getFirstCatIdWithLockType(lockType: Int): String?
    fun setCategoryLockType(catId: String, lockType: Int)
    fun getAllRingtonesById(catId: String): LiveData<List<RingtoneFullData>>
    fun getFavorites(): LiveData<List<RingtoneFullData>>
    fun searchRingtones(query: String): List<RingtoneFullData>
    fun setFavorite(favorite: RingtoneFavorites)
    fun wasRingtonePlayed(id: String): Boolean
    fun insertPlayedRingtone(playedRingtone: PlayedRingtone)
    fun deleteAllData()
    /**
     * All three lists go in one transaction, and rows with an existing key are replaced.
     */
    fun insertAllData(categories: List<Category>, categoryNames: List<CategoryName>, ringtones: List<Ringtone>)
}
