/*
 * Gson-mapped isEnabled and nativeFirst booleans and a nested AdIDSBottomScreen read from adIDS.
 */
package com.landetor.core.firebase.json.dataclasses

import com.google.gson.annotations.SerializedName

data class AdsOnBottomScreenConfiguration(
    @field:SerializedName("isEnabled") val isEnabled: Boolean,
    @field:SerializedName("nativeFirst") val nativeFirst: Boolean,
    @field:SerializedName("adIDS") val adIDS: AdIDSBottomScreen
)
