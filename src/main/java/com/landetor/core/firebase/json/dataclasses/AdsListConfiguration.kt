/*
 * Gson-mapped isEnabled flag plus a list of ListAd entries under adIDS.
 */
package com.landetor.core.firebase.json.dataclasses

import com.google.gson.annotations.SerializedName

data class AdsListConfiguration(
    @field:SerializedName("isEnabled") val isEnabled: Boolean, @field:SerializedName("adIDS") val adIDS: List<ListAd>
)
