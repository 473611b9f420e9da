package com.landetor.core.firebase.json.dataclasses

import serialization.JsonKey

/**
 * Holds interstitial and native IDs; each is read from the key named in its JsonKey.
 */
data class AdIDSSetAs(
    @field:JsonKey("interstitial") val interstitial: String, @field:JsonKey("native") val native: String
)
