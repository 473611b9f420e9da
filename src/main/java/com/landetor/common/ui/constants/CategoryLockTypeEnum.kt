package com.landetor.common.ui.constants

/** A category's lock_type: the feed's lock_type_id, 1 when the feed gives none. */
enum class CategoryLockTypeEnum(val value: Int) {
    FREE(1), VIDEO_LOCK(2), PREMIUM(3)
}
