package events

/** Clears the wallpaper search results. */
object ClearResults
