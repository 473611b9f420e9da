/*
 * A single list ad, holding an optional ad id and its position.
 */
package com.landetor.core.firebase.json.dataclasses

import com.google.gson.annotations.SerializedName

data class ListAd(@field:SerializedName("adID") val adID: String?, @field:SerializedName("position") val position: Int)
