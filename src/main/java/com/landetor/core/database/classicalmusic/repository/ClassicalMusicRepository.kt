package com.landetor.core.database.classicalmusic.repository

import android.content.Context
import com.landetor.core.database.classicalmusic.dao.ClassicalMusicDao

/** The classical-music songs (ProviderFactory id 55); only the now-playing lookup is called here. */
class ClassicalMusicRepository(private val context: Context, private val dao: ClassicalMusicDao) {

    suspend fun getCurrentSongById(id: String) = dao.getSongById(id)
}
