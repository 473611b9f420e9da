/*
 * Pairs each pager view-type integer with a span; fromInt throws NoSuchElementException when no
 * entry matches.
 */
package com.landetor.wallpapers.ui.adapter

import androidx.annotation.Keep

@Keep
enum class ViewPagerAdapterView(val type: Int, val span: Int) {
    WALLPAPER(0, 1),
    NATIVE_AD(1, 2),
    ERROR(2, 2);

    companion object {

        fun fromInt(type: Int): ViewPagerAdapterView = values().first { it.type == type }
    }
}
