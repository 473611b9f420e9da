/*
 * Looks up one Song by id through ClassicalMusicDao_Impl, giving null on no match.
 */
package com.landetor.core.database.classicalmusic.dao

import androidx.room.Dao
import androidx.room.Query
import com.landetor.core.database.classicalmusic.entity.Song

@Dao
interface ClassicalMusicDao {
    @Query("SELECT * FROM Song WHERE id = :id")
    fun getSongById(id: String): Song?
}
