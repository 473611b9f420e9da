package com.landetor.core.database.livewallpapers.repository

import android.content.Context
import com.landetor.core.database.livewallpapers.LiveWallpaperDao

/** Built for NetworkService's constructor (ProviderFactory id 26); live wallpapers have no screen here. */
class LiveWallpaperRepository(val context: Context, private val liveWallpaperDao: LiveWallpaperDao)
