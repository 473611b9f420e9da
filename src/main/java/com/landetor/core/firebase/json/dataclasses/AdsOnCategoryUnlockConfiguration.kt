/*
 * Gson-mapped flag, integer frequency and capping values, and a nested AdIDSCategoryUnlock under
 * adIDS; nothing here checks their ranges.
 */
package com.landetor.core.firebase.json.dataclasses

import com.google.gson.annotations.SerializedName

data class AdsOnCategoryUnlockConfiguration(
    @field:SerializedName("isEnabled") val isEnabled: Boolean,
    @field:SerializedName("frequency") val frequency: Int,
    @field:SerializedName("capping") val capping: Int,
    @field:SerializedName("adIDS") val adIDS: AdIDSCategoryUnlock
)
