/*
 * Category name per language, keyed by language plus category id; the name may be null.
 */
package com.landetor.core.database.ringtones.entity

import androidx.room.Entity
import java.io.Serializable

@Entity(tableName = "category_names", primaryKeys = ["lang", "catId"])
data class CategoryName(
    val lang: String,
    val catId: String,
    val catName: String?
) : Serializable
