package com.landetor.core.ui.model.callscreen

import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.k_2

data class CallScreenItem(
    val id: String,
    val categoryID: String,
    val name: String,
    val grid_image_thumb_url: String,
    val viewpager_thumb_url: String,
    val video_url_max_quality: String,
    val video_url_preview: String,
    val frame_mask_url: String,
    val licence: String,
    val licence_url: String,
    val author: String,
    val author_url: String,
    val sorting_order: Int,
    val favorite: Boolean?,
    val accept_icon_url: String,
    val decline_icon_url: String,
    val frame_icon_url: String,
    val frame_preview_drawable_name: String,
    val preview_name: String,
    val preview_phone_num: String
) : Parcelable {

    /**
     * Write order must match the order CREATOR reads the fields; moving one line shifts every
     * later field on read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(categoryID)
        out.writeString(name)
        out.writeString(grid_image_thumb_url)
        out.writeString(viewpager_thumb_url)
        out.writeString(video_url_max_quality)
        out.writeString(video_url_preview)
        out.writeString(frame_mask_url)
        out.writeString(licence)
        out.writeString(licence_url)
        out.writeString(author)
        out.writeString(author_url)
        out.writeInt(sorting_order)
        // nullable flag: 0 for null, otherwise 1 followed by the value
        if (favorite == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // true writes 1 then 1, false writes 1 then 0, and null writes only 0. The reader must
            // read the flag before deciding whether a second int follows.
            out.writeInt(if (favorite) 1 else 0)
        }
        out.writeString(accept_icon_url)
        out.writeString(decline_icon_url)
        out.writeString(frame_icon_url)
        out.writeString(frame_preview_drawable_name)
        out.writeString(preview_name)
        out.writeString(preview_phone_num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<CallScreenItem> =
            k_2(10) as Parcelable.Creator<CallScreenItem>
    }
}
