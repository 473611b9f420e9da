package com.landetor.core.database.ringtones.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/** listNumberIndicator is the ringtone's place in the whole feed, from 1. */
@Entity(tableName = "ringtone_table")
data class Ringtone(
    @PrimaryKey val id: String,
    val categoryID: String,
    val name: String,
    val ringtone_url: String?,
    val image_url: String,
    val licence: String,
    val licence_url: String,
    val author: String,
    val author_url: String,
    val duration: String,
    val listNumberIndicator: Int
) : Serializable
