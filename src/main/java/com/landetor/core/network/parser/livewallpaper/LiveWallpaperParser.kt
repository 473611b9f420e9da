/*
 * Deserializes a JSON array of LiveWallpapersBase objects with Gson into a mutable ArrayList.
 */
package com.landetor.core.network.parser.livewallpaper

import android.content.Context
import com.landetor.core.network.parser.livewallpaper.dataclasses.LiveWallpapersBase
import com.google.gson.Gson

class LiveWallpaperParser(val context: Context) {

    fun parseLiveWallpapersData(json: String): ArrayList<LiveWallpapersBase> {
        val list = ArrayList<LiveWallpapersBase>()
        try {
            // Malformed or non-array JSON throws here and is caught, so the caller gets an empty
            // list.
            val wallpapers = Gson().fromJson(json, Array<LiveWallpapersBase>::class.java)
            list.addAll(wallpapers)
        } catch (e: Exception) {
        }

        return list
    }
}
