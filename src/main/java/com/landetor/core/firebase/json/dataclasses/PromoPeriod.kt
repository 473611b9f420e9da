package com.landetor.core.firebase.json.dataclasses

import com.google.gson.annotations.SerializedName

/** A window of hours since the first start: start_time and end_time. */
data class PromoPeriod(@field:SerializedName("start_time") val start_time: Double, @field:SerializedName("end_time") val end_time: Double)
