/*
 * Gson-mapped holder of one string under the JSON key appOpen.
 */
package com.landetor.core.firebase.json.dataclasses

import com.google.gson.annotations.SerializedName

data class AdIDSResume(
    @field:SerializedName("appOpen") val appOpen: String
)
