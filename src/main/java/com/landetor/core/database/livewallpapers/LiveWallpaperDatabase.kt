/*
 * Room database of the live-wallpaper tables, exposing a single DAO.
 */
package com.landetor.core.database.livewallpapers

import androidx.room.RoomDatabase

abstract class LiveWallpaperDatabase : RoomDatabase() {
    abstract val liveWallpaperDao: LiveWallpaperDao
}
