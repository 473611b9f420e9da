package p6

import com.landetor.core.database.wallpapers.relations.WallpaperFullData
import wallpaper.list.WallpaperTrio

/** The list screens show their wallpapers in rows of three. */
fun toTrios(wallpapers: List<WallpaperFullData>): List<Any> = wallpapers.chunked(3).map { row ->
    WallpaperTrio().apply {
        firstWallpaper = row[0].wallpaper
        secondWallpaper = row.getOrNull(1)?.wallpaper
        thirdWallpaper = row.getOrNull(2)?.wallpaper
    }
}
