package com.landetor.core.ads.video

/** The rewarded video: started (shown, no reward yet) or rewarded. */
enum class RewardedVideoState { Started, Reworded }
