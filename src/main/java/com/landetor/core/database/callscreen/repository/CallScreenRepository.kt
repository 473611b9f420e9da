package com.landetor.core.database.callscreen.repository

/**
 * The call screen module's repository as the promo view calls it. Call screens have no screen or
 * database in this app, so nothing builds one.
 */
interface CallScreenRepository {
    suspend fun getFirstCatIDForUnlockingOnVideo(): String?

    suspend fun getCategoryById(id: String, lang: String): CategoryName

    class CategoryName(val name: String)
}
