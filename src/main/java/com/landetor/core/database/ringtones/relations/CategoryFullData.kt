package com.landetor.core.database.ringtones.relations

import androidx.room.Embedded
import androidx.room.Relation
import com.landetor.core.database.ringtones.entity.Category
import com.landetor.core.database.ringtones.entity.CategoryName
import java.io.Serializable

/** A category with its name in one language (English where that language has none). */
data class CategoryFullData(
    @Embedded val category: Category,
    @Relation(parentColumn = "id", entityColumn = "catId")
    val catName: CategoryName
) : Serializable
