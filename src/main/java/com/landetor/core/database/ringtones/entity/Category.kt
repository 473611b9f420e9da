/*
 * Room entity for a row of category_table; color and order are stored under category_color and
 * sorting_order.
 */
package com.landetor.core.database.ringtones.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "category_table")
data class Category(
    @PrimaryKey val id: String,
    val image_url: String,
    val lock_type: Int,
    val number_of_ringtones: Int,
    @ColumnInfo(name = "category_color") val color: String,
    @ColumnInfo(name = "sorting_order") val order: Int
) : Serializable
