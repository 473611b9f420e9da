package com.landetor.core.database.livewallpapers

import androidx.room.Dao

/** Room DAO of "live_wallpapers_db": live wallpapers have no screen here, so it has no queries yet. */
@Dao
interface LiveWallpaperDao
