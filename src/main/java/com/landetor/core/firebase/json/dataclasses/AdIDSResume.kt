package com.landetor.core.firebase.json.dataclasses

import serialization.JsonKey

/**
 * Holds one ID, read from the appOpen key of the JSON object.
 */
data class AdIDSResume(
    @field:JsonKey("appOpen") val appOpen: String
)
