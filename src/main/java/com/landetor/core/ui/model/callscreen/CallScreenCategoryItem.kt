package com.landetor.core.ui.model.callscreen

import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.k_2

data class CallScreenCategoryItem(
    val categoryID: String,
    val image_url: String,
    val lock_type: Int,
    val number_of_callscreens: Int,
    val category_color: String,
    val sorting_order: Int,
    val name: String,
    val isMimeTix: Boolean
) : Parcelable, Comparable<CallScreenCategoryItem> {
    /** Ascending by sorting_order; items with an equal order compare as equal. */
    override fun compareTo(other: CallScreenCategoryItem): Int {
        return sorting_order.compareTo(other.sorting_order)
    }

    /**
     * Fields must be written in the order CREATOR reads them. The boolean goes out as an int, 1 or
     * 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(categoryID)
        out.writeString(image_url)
        out.writeInt(lock_type)
        out.writeInt(number_of_callscreens)
        out.writeString(category_color)
        out.writeInt(sorting_order)
        out.writeString(name)
        out.writeInt(if (isMimeTix) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<CallScreenCategoryItem> =
            k_2(9) as Parcelable.Creator<CallScreenCategoryItem>
    }
}
