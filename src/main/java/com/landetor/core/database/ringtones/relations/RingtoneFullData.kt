/*
 * Pairs a ringtone with its favorites row, matched from id to ringtoneId; the row is null when no
 * such row exists.
 */
package com.landetor.core.database.ringtones.relations

import androidx.room.Embedded
import androidx.room.Relation
import com.landetor.core.database.ringtones.entity.Ringtone
import com.landetor.core.database.ringtones.entity.RingtoneFavorites
import java.io.Serializable

data class RingtoneFullData(
    @Embedded val ringtone: Ringtone,
    @Relation(parentColumn = "id", entityColumn = "ringtoneId")
    val ringtoneFavorites: RingtoneFavorites?
) : Serializable
