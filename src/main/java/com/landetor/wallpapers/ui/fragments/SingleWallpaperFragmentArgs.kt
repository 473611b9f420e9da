/*
 * Carries the pager's category, wallpaper, type and search query through navigation by writing
 * them into a Bundle under fixed keys and reading them back, so toBundle and fromBundle must keep
 * the same key names.
 */
package com.landetor.wallpapers.ui.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

/** The pager's navigation arguments (what Safe Args generates for SingleWallpaperFragment). */
data class SingleWallpaperFragmentArgs(val categoryId: String, val wallpaperId: String, val type: Int = 0, val searchQuery: String = "") : NavArgs {
    fun toBundle() = Bundle().apply {
        putString("categoryId", categoryId)
        putString("wallpaperId", wallpaperId)
        putInt("type", type)
        putString("searchQuery", searchQuery)
    }

    companion object {
        /**
         * categoryId and wallpaperId are required, and a bundle without them throws
         * NullPointerException; type falls back to 0 and searchQuery to the constructor's default.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = SingleWallpaperFragmentArgs(
            bundle.getString("categoryId")!!, bundle.getString("wallpaperId")!!, bundle.getInt("type", 0), bundle.getString("searchQuery", "")
        )
    }
}
