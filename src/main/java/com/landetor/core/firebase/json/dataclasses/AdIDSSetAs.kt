package com.landetor.core.firebase.json.dataclasses

import com.google.gson.annotations.SerializedName

/**
 * Holds interstitial and native IDs; each is read from the key its @SerializedName names.
 */
data class AdIDSSetAs(
    @field:SerializedName("interstitial") val interstitial: String, @field:SerializedName("native") val native: String
)
