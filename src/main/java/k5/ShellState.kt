package k5

import androidx.lifecycle.MutableLiveData

/** The shell's screen states, set by the screens and observed by MainActivity. */
object ShellState {
    /** The navigation state (ContentLoaded, ContentLoading, FullScreenPage, ...). */
    val contentState = MutableLiveData<Any>()

    /** Whether the user may touch the screen (Enabled / Disabled). */
    val touchState = MutableLiveData<Any>()

    /** The wallpaper pager's page kind (WallpaperPage / AdPage). */
    val pageType = MutableLiveData<Any>()
}
