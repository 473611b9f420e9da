/*
 * Adds up the byte sizes of four cache directories and returns the total as a formatted size
 * string. One directory sits under cacheDir and three sit under filesDir. On Android O and later,
 * each directory's size comes from LanguageUtils.getDirectorySize. Older versions sum the sizes by
 * hand and look only one or two levels deep. The lateinit fields are never assigned here, so the
 * caller must set them before reading them, or the read throws
 * UninitializedPropertyAccessException.
 */
package app.storage

import android.content.Context
import android.os.Build
import android.text.format.Formatter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import java.io.File

import com.landetor.core.usersettings.UserSettings
import app.storage2.AppUtils
import utils.LanguageUtils

class CacheViewModel : ViewModel() {

    lateinit var userSettings: UserSettings

    lateinit var utils: AppUtils


    lateinit var sizeLiveData: MutableLiveData<String>

    lateinit var userThemeSelection: MutableLiveData<UserSettings.SystemThemeType>

    companion object {
        // @JvmStatic lets Java callers use this as a static method on CacheViewModel, without
        // going through Companion.
        @JvmStatic
        fun getCacheSize(context: Context): String {

            val picassoCacheDir = File(context.cacheDir, "picasso-cache")
            val cacheDir = File(context.filesDir, "exo_player_cache")
            val cacheVideoDir = File(context.filesDir, "exo_player_cache_video")
            val cacheForegroundPlayerDir = File(context.filesDir, "exo_player_cache_foreground_player")
            var picassoCacheSize = 0L
            var exoCacheSize = 0L
            var exoCacheVideoSize = 0L
            var exoCacheForegroundPlayerSize = 0L
            // java.nio Path needs API 26 (O), so only from that version on is the whole directory
            // measured by LanguageUtils.getDirectorySize.
            picassoCacheSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LanguageUtils.getDirectorySize(picassoCacheDir.toPath())
            } else {
                var size = 0L
                // A missing directory counts as 0 bytes. Only direct children are added, so files
                // in any subfolder of the image cache are not counted.
                if (picassoCacheDir.exists()) {
                    picassoCacheDir.listFiles().forEach {
                        size += it.length()
                    }
                }
                size
            }

            exoCacheSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LanguageUtils.getDirectorySize(cacheDir.toPath())
            } else {
                var size = 0L
                if (cacheDir.exists()) {
                    cacheDir.listFiles().forEach {
                        if (it.exists()) {
                            // For the player caches, the files inside a direct subdirectory are
                            // added too, but nothing nested deeper is counted.
                            if (it.isDirectory) {
                                for (child in it.listFiles()) size += child.length()
                            } else size += it.length()
                        }
                    }
                }
                size
            }

            exoCacheVideoSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LanguageUtils.getDirectorySize(cacheVideoDir.toPath())
            } else {
                var size = 0L
                if (cacheVideoDir.exists()) {
                    cacheVideoDir.listFiles().forEach {
                        if (it.exists()) {
                            if (it.isDirectory) {
                                for (child in it.listFiles()) size += child.length()
                            } else size += it.length()
                        }
                    }
                }
                size
            }

            exoCacheForegroundPlayerSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LanguageUtils.getDirectorySize(cacheForegroundPlayerDir.toPath())
            } else {
                var size = 0L
                if (cacheForegroundPlayerDir.exists()) {
                    cacheForegroundPlayerDir.listFiles().forEach {
                        if (it.exists()) {
                            if (it.isDirectory) {
                                for (child in it.listFiles()) size += child.length()
                            } else size += it.length()
                        }
                    }
                }
                size
            }

            // Example: 1,000,000 + 2,500,000 + 0 + 500,000 gives 4,000,000 bytes.
            val totalCacheSize = picassoCacheSize + exoCacheSize + exoCacheVideoSize +exoCacheForegroundPlayerSize
            // Formatter.formatFileSize turns the byte count into short text with a unit suffix,
            // formatted for the context's locale.
            return Formatter.formatFileSize(context, totalCacheSize)
        }
    }
}
