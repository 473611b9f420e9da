/*
 * Holds up to four wallpapers for one search-result row, and defines equality by comparing the
 * four slots by wallpaper id.
 */
package wallpaper.list

import com.landetor.core.database.wallpapers.entity.Wallpaper

class WallpaperQuartet internal constructor() {
    @JvmField var firstWallpaper: Wallpaper? = null
    @JvmField var secondWallpaper: Wallpaper? = null
    @JvmField var thirdWallpaper: Wallpaper? = null
    @JvmField var fourthWallpaper: Wallpaper? = null

    /**
     * Only ids are compared, so wallpapers whose other fields changed still count as equal; two
     * empty slots match.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is WallpaperQuartet) {
            return false
        }
        return (firstWallpaper?.id == other.firstWallpaper?.id) &&
                (secondWallpaper?.id == other.secondWallpaper?.id) &&
                (thirdWallpaper?.id == other.thirdWallpaper?.id) &&
                (fourthWallpaper?.id == other.fourthWallpaper?.id)
    }
}
