package viewmodels

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.billing.BillingRepository
import app.download.DownloadManager
import app.network.ConnectivityLiveData
import com.android.volley.RequestQueue
import com.landetor.core.download.SetAsType
import com.landetor.core.events.AppEventsHelper
import com.landetor.core.permissions.PermissionsManager
import playback.PlaybackState

/** The ringtone screen: preview, and set as ringtone, alarm, notification or contact ringtone, or download. */
class SingleRingtoneViewModel : RingtonesPlayerViewModel() {
    lateinit var permissionsManager: PermissionsManager
    lateinit var downloadManager: DownloadManager
    lateinit var inAppHelper: BillingRepository
    lateinit var context: Context
    lateinit var downloadState: LiveData<Boolean>
    lateinit var typeOfSetAsType: LiveData<SetAsType>
    /** Made once by the screen for this view model, and stopped when the view model is cleared. */
    var requestQueue: RequestQueue? = null

    /** Whether the network is there: set-as needs it (as the fragment's own isConnected). */
    val isConnected: LiveData<Boolean> by lazy { ConnectivityLiveData(context) }

    /** Whether the preview is playing. */
    val isSelected: LiveData<Boolean> by lazy { Transformations.map(exoPlayerState) { it == PlaybackState.PLAYING } }

    fun stopPlayback() = musicService.stopPlayback()

    override fun onCleared() {
        requestQueue?.stop()
    }

    fun removeResourcesReferences() = stopPlayback()

    /** No happy-hour offer is configured in this app, so there is no dialog to show. */
    suspend fun maybeShowPremiumDialogHappyHour() {}

    fun hasPermission(activity: FragmentActivity, type: SetAsType) = PermissionsManager.hasWriteStoragePermission(activity) && when (type) {
        SetAsType.CONTACT -> PermissionsManager.hasContactsPermission(activity)
        SetAsType.DOWNLOAD -> true
        else -> PermissionsManager.hasWriteSettingsPermission(activity)
    }

    fun repository() = ringtonesRepository

    fun setAsRingtone(url: String, name: String) = downloadManager.startDownload(requestQueue!!, url, name, SetAsType.RINGTONE, null, null)

    fun setAsAlarm(url: String, name: String) = downloadManager.startDownload(requestQueue!!, url, name, SetAsType.ALARM, null, null)

    fun setAsNotification(url: String, name: String) = downloadManager.startDownload(requestQueue!!, url, name, SetAsType.NOTIFICATION, null, null)

    /** Opens the contact picker; the fragment sets the picked contact's ringtone on its result (3000). */
    fun setAsContact(url: String, name: String, fragment: Fragment) =
        fragment.startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 3000)

    fun downloadRingtone(name: String, url: String) = downloadManager.startDownload(requestQueue!!, url, name, SetAsType.DOWNLOAD, null, null)
}

/** The permissions sheet's state, kept by the activity: the last request and its answer. */
class PermissionsViewModel : ViewModel() {
    lateinit var permissionsManager: PermissionsManager
    lateinit var appEventsHelper: AppEventsHelper
    lateinit var externalStorageDontShowPermission: MutableLiveData<Boolean>
    lateinit var contactsDontShowPermission: MutableLiveData<Boolean>
    val storageResult = MutableLiveData<Boolean>()
    val contactsResult = MutableLiveData<Boolean>()
    val settingsResult = MutableLiveData<Boolean>()
    var currentRequestCode = 0

    /** A row's allow button: 2000 storage, 2001 contacts, 2002 write settings. */
    fun requestPermission(activity: Activity, requestCode: Int, fragment: Fragment) {
        currentRequestCode = requestCode
        permissionsManager.requestPermissionForRequestCode(activity, requestCode, fragment)
    }

    /** Posts the answer to the last request, and whether a denied one now needs the app's settings. */
    fun sendAutoSetResult(activity: FragmentActivity) {
        externalStorageDontShowPermission.value = permissionsManager.isPermanentlyDenied(activity, 2000)
        contactsDontShowPermission.value = permissionsManager.isPermanentlyDenied(activity, 2001)
        when (currentRequestCode) {
            2000 -> storageResult.value = PermissionsManager.hasWriteStoragePermission(activity)
            2001 -> contactsResult.value = PermissionsManager.hasContactsPermission(activity)
            2002 -> settingsResult.value = PermissionsManager.hasWriteSettingsPermission(activity)
        }
    }
}
