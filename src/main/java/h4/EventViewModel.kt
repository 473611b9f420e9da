package h4

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

/**
 * An app-wide event: an observer gets only what is set after it started observing, so an activity
 * recreated or started later does not get it again.
 */
class LiveEvent<T> : MutableLiveData<T>() {
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        var skip = value != null
        super.observe(owner, Observer { if (skip) skip = false else observer.onChanged(it) })
    }
}

/** The activity's shared view model: events between the screens and MainActivity. */
class EventViewModel : ViewModel() {

    /** Opens the go-premium screen. */
    val goPremiumEvent = MutableLiveData<Any>()

    /** Dialogs and effects MainActivity shows (MainNavEvent). */
    val viewEvent = MutableLiveData<Any>()

    /** Where the go-premium screen was opened from. */
    var inAppScreenLocation: InAppScreenLocation? = null

    /** Moves between the screens of a module (UiState). */
    val navigationEvent = MutableLiveData<Any>()

    /** Button actions of the screens and dialogs (ButtonAction). */
    val buttonAction = MutableLiveData<Any>()

    val hideBottomAdEvent = MutableLiveData<Boolean>()

    val loadingStateEvent = MutableLiveData<Boolean>()

    enum class InAppScreenLocation { PREMIUM_DIALOG, FOOTER, IN_APP_NOTIFICATION, APP_ENTRY_OFFER_DIALOG }

    fun showPremiumScreen(location: InAppScreenLocation) {
        inAppScreenLocation = location
        goPremiumEvent.value = location
    }

    companion object {
        /** The splash's continue was tapped: MainActivity sets up the navigation graph. */
        val continueClicked = LiveEvent<Boolean>()

        val tutorialEvent = MutableLiveData<Any>()

        /** Opens the navigation drawer once on a first launch, then sets up the navigation graph. */
        val drawerEvent = MutableLiveData<Any>()

        /** Shows the still-listening dialog (MainActivity observes it as `navigationEvent`). */
        val stillListeningEvent = LiveEvent<Any>()

        /** Shows the Wikipedia link dialog. */
        val wikipediaLinkEvent = MutableLiveData<Any>()

        /** Asks MainActivity to show the notification pre-permission dialog. */
        val showNotificationPermission = LiveEvent<Boolean>()

        /** Switches the module (MainNavEvent: RingtoneNavEvent, WallpaperNavEvent). */
        val globalNavEvent = LiveEvent<Any>()

        /** Button actions of the screens' dialogs (ButtonAction). */
        val events = MutableLiveData<Any>()

        /** Returns the ringtones home to its first tab. */
        val homeResetEvent = MutableLiveData<Any>()

        /** Switches the wallpapers home to its categories tab. */
        val changeNavigationTab = LiveEvent<Any>()
    }
}
