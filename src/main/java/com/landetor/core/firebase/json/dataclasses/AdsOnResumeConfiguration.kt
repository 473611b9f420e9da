/*
 * Gson model of the on-resume ad settings: an enabled flag, a capping count and the ad ids.
 */
package com.landetor.core.firebase.json.dataclasses

import com.google.gson.annotations.SerializedName

data class AdsOnResumeConfiguration(
    @field:SerializedName("isEnabled") val isEnabled: Boolean,
    @field:SerializedName("capping") val capping: Int,
    @field:SerializedName("adIDS") val adIDS: AdIDSResume
)
