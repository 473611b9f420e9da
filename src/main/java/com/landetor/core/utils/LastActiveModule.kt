package com.landetor.core.utils

/** The feature module shown last; stored by name and restored at start. */
enum class LastActiveModule {
    RINGTONE_MODULE, WALLPAPER_MODULE, CALL_SCREEN_MODULE, LIVE_WALLPAPER_MODULE, WHATS_APP_STICKERS,
    UNIT_CONVERTER_MODULE, CLASSICAL_MUSIC
}
