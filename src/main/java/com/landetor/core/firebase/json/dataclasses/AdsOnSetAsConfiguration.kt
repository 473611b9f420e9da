/*
 * Gson model of the set-as ad settings: an enabled flag, a nativeFirst flag, a capping count and
 * the ad ids.
 */
package com.landetor.core.firebase.json.dataclasses

import com.google.gson.annotations.SerializedName

data class AdsOnSetAsConfiguration(
    @field:SerializedName("isEnabled") val isEnabled: Boolean,
    @field:SerializedName("nativeFirst") val nativeFirst: Boolean,
    @field:SerializedName("capping") val capping: Int,
    @field:SerializedName("adIDS") val adIDS: AdIDSSetAs
)
