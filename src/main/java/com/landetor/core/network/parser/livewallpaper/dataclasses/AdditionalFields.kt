/*
 * Gson model carrying one video URL, read from the JSON key video_url.
 */
package com.landetor.core.network.parser.livewallpaper.dataclasses

import com.google.gson.annotations.SerializedName

data class AdditionalFields(
    @SerializedName("video_url")
    val video_url: String
)
