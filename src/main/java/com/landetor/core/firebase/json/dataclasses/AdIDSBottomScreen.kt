package com.landetor.core.firebase.json.dataclasses

import serialization.JsonKey

/**
 * Holds the banner and native IDs, read from JSON keys of the same names.
 */
data class AdIDSBottomScreen(
    @field:JsonKey("banner") val banner: String, @field:JsonKey("native") val native: String
)
