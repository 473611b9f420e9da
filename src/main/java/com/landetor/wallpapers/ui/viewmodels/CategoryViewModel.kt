package com.landetor.wallpapers.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.landetor.core.database.wallpapers.relations.WallpaperFullCategoryData
import kotlinx.coroutines.flow.MutableSharedFlow

/** A screen listing wallpaper categories: the premium state for the lock icons, and the taps. */
abstract class CategoryViewModel : ViewModel() {
    val categoryClicks = MutableSharedFlow<WallpaperFullCategoryData>(extraBufferCapacity = 1)

    abstract fun premiumStatus(): LiveData<Boolean>

    open fun onCategoryClick(item: WallpaperFullCategoryData) {
        categoryClicks.tryEmit(item)
    }
}
