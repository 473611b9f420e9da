package com.landetor.core.firebase.json.dataclasses

import serialization.JsonKey

/**
 * adIDS is a List, so the JSON value must be an array of ListAd objects.
 */
data class AdsListConfiguration(
    @field:JsonKey("isEnabled") val isEnabled: Boolean, @field:JsonKey("adIDS") val adIDS: List<ListAd>
)
