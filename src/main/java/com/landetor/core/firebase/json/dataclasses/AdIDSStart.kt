/*
 * Gson-mapped pair of strings read from JSON keys interstitial and native.
 */
package com.landetor.core.firebase.json.dataclasses

import com.google.gson.annotations.SerializedName

data class AdIDSStart(
    @field:SerializedName("interstitial") val interstitial: String, @field:SerializedName("native") val native: String
)
