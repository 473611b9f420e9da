/*
 * Favorite flag per ringtone, one row per id, stored as an INTEGER.
 */
package com.landetor.core.database.ringtones.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "ringtone_favorites")
data class RingtoneFavorites(
    @PrimaryKey val ringtoneId: String,
    val favorite: Boolean
) : Serializable
