package com.landetor.wallpapers.ui.viewmodels

import androidx.lifecycle.ViewModel

/** The wallpaper pager: sets a wallpaper or saves it to the gallery. */
class SingleWallpaperViewModel : ViewModel() {
    companion object {
        enum class UseImageInvokeType { SetAsWallPaper, Save, None }
    }
}
