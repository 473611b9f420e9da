package g4

/** What MainActivity's observers are asked to do: switch the module or show a dialog or effect. */
sealed class MainNavEvent

object RingtoneNavEvent : MainNavEvent()

object WallpaperNavEvent : MainNavEvent()

/** The no-internet dialog: "Turn on", "Cancel", and what runs once the connection is back. */
class NoInternetNavEvent(
    val onTurnOn: () -> Unit,
    val onCancel: () -> Unit,
    val onConnected: () -> Unit,
    val cancelable: Boolean,
) : MainNavEvent()

class ErrorNavEvent(val onRetry: () -> Unit, val onCancel: () -> Unit, val cancelable: Boolean) : MainNavEvent()

object ConfettiNavEvent : MainNavEvent()

class CreditsNavEvent(val text: CharSequence) : MainNavEvent()

object RateDialogNavEvent : MainNavEvent()

object ClearCacheNavEvent : MainNavEvent()

object SubscribedNavEvent : MainNavEvent()

object ForceUpdateNavEvent : MainNavEvent()
