package com.landetor.core.firebase.json.dataclasses

import serialization.JsonKey

/**
 * Has the same keys and types as AdIDSSetAs, but is kept as a separate class.
 */
data class AdIDSStart(
    @field:JsonKey("interstitial") val interstitial: String, @field:JsonKey("native") val native: String
)
