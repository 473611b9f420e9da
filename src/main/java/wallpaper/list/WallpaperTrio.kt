/*
 * Holds up to three wallpapers for one list row; only code in the same module can set the slots.
 */
package wallpaper.list

import com.landetor.core.database.wallpapers.entity.Wallpaper

class WallpaperTrio internal constructor() {
    var firstWallpaper: Wallpaper? = null
        internal set
    var secondWallpaper: Wallpaper? = null
        internal set
    var thirdWallpaper: Wallpaper? = null
        internal set

    /**
     * Slots are compared by wallpaper id, with null-safe access, so two empty slots match.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is WallpaperTrio) {
            return false
        }
        return (firstWallpaper?.id == other.firstWallpaper?.id) &&
                (secondWallpaper?.id == other.secondWallpaper?.id) &&
                (thirdWallpaper?.id == other.thirdWallpaper?.id)
    }
}
