/*
 * Gson model of the start ad settings: an enabled flag, a nativeFirst flag and the ad ids.
 */
package com.landetor.core.firebase.json.dataclasses

import com.google.gson.annotations.SerializedName

data class AdsOnStartConfiguration(
    @field:SerializedName("isEnabled") val isEnabled: Boolean,
    @field:SerializedName("nativeFirst") val nativeFirst: Boolean,
    @field:SerializedName("adIDS") val adIDS: AdIDSStart
)
