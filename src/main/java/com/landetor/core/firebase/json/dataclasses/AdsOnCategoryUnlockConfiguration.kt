package com.landetor.core.firebase.json.dataclasses

import serialization.JsonKey

/**
 * frequency and capping are plain Ints, with no range check applied here.
 */
data class AdsOnCategoryUnlockConfiguration(
    @field:JsonKey("isEnabled") val isEnabled: Boolean,
    @field:JsonKey("frequency") val frequency: Int,
    @field:JsonKey("capping") val capping: Int,
    @field:JsonKey("adIDS") val adIDS: AdIDSCategoryUnlock
)
