/*
 * Records a ringtone id as played, one row per id.
 */
package com.landetor.core.database.ringtones.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "played_ringtones")
data class PlayedRingtone(@PrimaryKey val id: String)
