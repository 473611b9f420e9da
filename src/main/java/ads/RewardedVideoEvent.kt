package ads

/** What the rewarded video tells the screens: an ad is loaded, or its reward was earned. */
enum class RewardedVideoEvent { Loaded, RewardEarned }
