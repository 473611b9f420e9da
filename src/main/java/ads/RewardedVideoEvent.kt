package ads

/** What the rewarded video tells the screens: an ad is loaded, or its reward was earned. */
enum class RewardedVideoEvent { Loaded, RewardEarned }

/** The rewarded video events the screens compare against. */
object RewardedVideoStatus {
    val loaded = RewardedVideoEvent.Loaded
    val rewardEarned = RewardedVideoEvent.RewardEarned
}
