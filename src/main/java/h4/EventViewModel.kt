package h4

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The activity's shared view model: events between the screens and MainActivity. */
class EventViewModel : ViewModel() {

    /** Opens the go-premium screen. */
    val goPremiumEvent = MutableLiveData<Any>()

    /** Dialogs and effects MainActivity shows (MainNavEvent). */
    val viewEvent = MutableLiveData<Any>()

    companion object {
        /** The splash's continue was tapped: MainActivity sets up the navigation graph. */
        val continueClicked = MutableLiveData<Boolean>()

        val tutorialEvent = MutableLiveData<Any>()

        /** Shows the still-listening dialog. */
        val navigationEvent = MutableLiveData<Any>()

        /** Shows the Wikipedia link dialog. */
        val touchLockEvent = MutableLiveData<Any>()

        /** Asks MainActivity to show the notification pre-permission dialog. */
        val showNotificationPermission = MutableLiveData<Boolean>()

        /** Switches the module (MainNavEvent: RingtoneNavEvent, WallpaperNavEvent). */
        val globalNavEvent = MutableLiveData<Any>()

        /** Button actions of the screens' dialogs (ButtonAction). */
        val events = MutableLiveData<Any>()
    }
}
