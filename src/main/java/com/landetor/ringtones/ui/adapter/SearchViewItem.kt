package com.landetor.ringtones.ui.adapter

/** The row kinds of the ringtones search list. */
enum class SearchViewItem(val type: Int) {
    CATEGORY_ITEM(0),
    RINGTONE_ITEM(1),
    LABEL_ITEM(2)
}
