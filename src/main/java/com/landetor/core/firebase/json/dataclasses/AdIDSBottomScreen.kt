/*
 * Gson-mapped pair of strings read from JSON keys banner and native.
 */
package com.landetor.core.firebase.json.dataclasses

import com.google.gson.annotations.SerializedName

data class AdIDSBottomScreen(
    @field:SerializedName("banner") val banner: String, @field:SerializedName("native") val native: String
)
