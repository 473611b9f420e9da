/*
 * Gson-mapped holder of one string under JSON key rewarded_ringtones.
 */
package com.landetor.core.firebase.json.dataclasses

import com.google.gson.annotations.SerializedName

data class AdIDSCategoryUnlock(
    @field:SerializedName("rewarded_ringtones") val rewarded_ringtones: String
)
