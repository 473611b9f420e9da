package com.landetor.core.database.classicalmusic

import androidx.room.Database
import androidx.room.RoomDatabase
import com.landetor.core.database.classicalmusic.dao.ClassicalMusicDao
import com.landetor.core.database.classicalmusic.entity.Song

/** "classical_music_db" (ProviderFactory ids 56-57); only the now-playing lookup is used here. */
@Database(entities = [Song::class], version = 1, exportSchema = false)
abstract class ClassicalMusicDatabase : RoomDatabase() {
    abstract val categoryDao: ClassicalMusicDao
}
