package state

/** The wallpaper search bar is active. */
object SearchState

/** The wallpaper search bar is inactive. */
object ContentState
