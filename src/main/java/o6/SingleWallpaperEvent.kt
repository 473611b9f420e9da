package o6

import android.content.Intent
import com.landetor.wallpapers.ui.viewmodels.SingleWallpaperViewModel.Companion.UseImageInvokeType

/** What the wallpaper pager's view model asks its screen to do or show (SingleWallpaperFragment.handleEvent). */
sealed class SingleWallpaperEvent

object SetAsWallpaperRequest : SingleWallpaperEvent()

class StartActivityForResultEvent(val intent: Intent, val requestCode: Int) : SingleWallpaperEvent()

class SaveResultEvent(val success: Boolean) : SingleWallpaperEvent()

class LoadingEvent(val isLoading: Boolean, val invokeType: UseImageInvokeType) : SingleWallpaperEvent()

object WallpaperSetEvent : SingleWallpaperEvent()

object PermissionsEvent : SingleWallpaperEvent()
