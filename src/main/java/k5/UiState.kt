package k5

/** What the screen shows now, posted by the loading and list screens and read by MainActivity. */
sealed class NavigationState
object ContentLoaded : NavigationState()
object ContentLoading : NavigationState()
object FullScreenPage : NavigationState()
object DefaultSection : NavigationState()
/** A screen over a module's list (a ringtone, the permissions sheet): MainActivity hides only its overlay. */
object DetailScreenState : NavigationState()

/** Whether MainActivity passes touches and back presses on. */
sealed class UserInteractionEnabledState
object Enabled : UserInteractionEnabledState()
object Disabled : UserInteractionEnabledState()

/** Whether the wallpaper pager shows a wallpaper or an ad page. */
object WallpaperPage
object AdPage
