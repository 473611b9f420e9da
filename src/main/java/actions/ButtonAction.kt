package actions

/** What a dialog's button asks the screen behind it to do. */
enum class ButtonAction { GO_PREMIUM, DISMISS_STILL_LISTENING, CLOSE_ACTIVITY }
