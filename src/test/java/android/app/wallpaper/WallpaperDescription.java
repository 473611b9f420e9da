package android.app.wallpaper;

/** An Android 16 class that Robolectric 4.18.1's WallpaperManager shadow names; android-all 35 lacks it. */
public final class WallpaperDescription {
}
