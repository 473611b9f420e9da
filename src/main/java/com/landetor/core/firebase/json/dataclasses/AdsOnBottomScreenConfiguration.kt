package com.landetor.core.firebase.json.dataclasses

import serialization.JsonKey

/**
 * The annotations use the field target, so they sit on the backing fields rather than the getters.
 */
data class AdsOnBottomScreenConfiguration(
    @field:JsonKey("isEnabled") val isEnabled: Boolean,
    @field:JsonKey("nativeFirst") val nativeFirst: Boolean,
    @field:JsonKey("adIDS") val adIDS: AdIDSBottomScreen
)
