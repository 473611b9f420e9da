package wallpaper.list

import com.landetor.core.database.wallpapers.entity.Wallpaper

/**
 * Four wallpapers shown as one search row. Any slot may be null when fewer are left to fill it.
 */
class WallpaperQuartet internal constructor() {
    var firstWallpaper: Wallpaper? = null
        internal set
    var secondWallpaper: Wallpaper? = null
        internal set
    var thirdWallpaper: Wallpaper? = null
        internal set
    var fourthWallpaper: Wallpaper? = null
        internal set

    override fun equals(other: Any?): Boolean {
        if (other !is WallpaperQuartet) {
            return false
        }
        // Compared by wallpaper ids only. Two empty slots in the same position count as equal.
        return (firstWallpaper?.id == other.firstWallpaper?.id) &&
                (secondWallpaper?.id == other.secondWallpaper?.id) &&
                (thirdWallpaper?.id == other.thirdWallpaper?.id) &&
                (fourthWallpaper?.id == other.fourthWallpaper?.id)
    }
}
