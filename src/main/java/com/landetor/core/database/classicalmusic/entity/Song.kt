package com.landetor.core.database.classicalmusic.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A classical-music song (a module without screens here): what the now-playing lookup reads. */
@Entity
data class Song(@PrimaryKey val id: String, val name: String, val artUrl: String)
