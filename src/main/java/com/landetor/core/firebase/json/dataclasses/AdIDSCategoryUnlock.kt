package com.landetor.core.firebase.json.dataclasses

import serialization.JsonKey

/**
 * Holds a single ID, read from the rewarded_ringtones JSON key.
 */
data class AdIDSCategoryUnlock(
    @field:JsonKey("rewarded_ringtones") val rewarded_ringtones: String
)
