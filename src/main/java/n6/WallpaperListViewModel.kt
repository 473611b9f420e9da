package n6

import android.view.View
import androidx.lifecycle.ViewModel
import androidx.navigation.Navigation
import com.landetor.core.database.wallpapers.entity.Wallpaper
import com.landetor.wallpapers.ui.fragments.SingleWallpaperFragmentArgs

/** A screen showing wallpapers in rows of three: a tap opens the pager at that wallpaper. */
abstract class WallpaperListViewModel : ViewModel() {
    abstract val openWallpaperAction: Int
    abstract val pagerType: Int

    fun openWallpaper(view: View, wallpaper: Wallpaper) {
        Navigation.findNavController(view).navigate(
            openWallpaperAction, SingleWallpaperFragmentArgs(wallpaper.categoryID, wallpaper.id, pagerType).toBundle()
        )
    }
}
