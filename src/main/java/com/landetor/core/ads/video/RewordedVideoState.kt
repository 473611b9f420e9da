package com.landetor.core.ads.video

/** The rewarded video: started (shown, no reward yet) or rewarded. */
enum class RewordedVideoState { Started, Reworded }
