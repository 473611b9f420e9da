package com.landetor.core.database.wallpapers.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** order is the wallpaper's place in the whole feed, from 1. */
@Entity(tableName = "wallpaper_table")
data class Wallpaper(
    @PrimaryKey val id: String,
    val categoryID: String,
    val name: String,
    val preview_image_url: String?,
    val full_image_url: String?,
    val licence: String,
    val licence_url: String,
    val author: String,
    val author_url: String,
    @ColumnInfo(name = "sorting_order") val order: Int
)
