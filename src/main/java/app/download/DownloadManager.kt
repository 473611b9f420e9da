/*
 * Runs one GET through the given Volley queue and keeps the raw response bytes. On delivery, store
 * inserts an audio row whose ringtone, alarm, notification or music flags follow the type, then
 * writes the bytes into it. That row's URI is set as the system default for the type, or written
 * to a contact's custom ringtone column. Both LiveData values are set with .value, so the
 * listeners must run on the main thread, which is where Volley delivers by default.
 */
package app.download

import android.content.ContentValues
import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.provider.ContactsContract
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.landetor.core.download.SetAsType

/**
 * Downloads a ringtone's file, stores it in the media store and sets it as the chosen sound: the
 * default ringtone, alarm or notification sound, a contact's ringtone, or none (download only).
 * downloadState turns true when done and false on a failure; typeOfSetAsType tells what was set.
 */
class DownloadManager(val context: Context) {
    val downloadState = MutableLiveData<Boolean>()
    val typeOfSetAsType = MutableLiveData<SetAsType>()

    fun startDownload(requestQueue: RequestQueue, url: String, name: String, setAsType: SetAsType, contactId: String?, contactUri: Uri?) {
        // On a network or server error, downloadState turns false and nothing is stored.
        requestQueue.add(object : Request<ByteArray>(Method.GET, url, Response.ErrorListener { downloadState.value = false }) {
            // The body passes through unchanged as bytes. The parsed cache headers let the queue's
            // cache reuse the response.
            override fun parseNetworkResponse(response: NetworkResponse): Response<ByteArray> =
                Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response))

            override fun deliverResponse(response: ByteArray) {
                // A null URI means the media store refused the row or its stream. No sound setting
                // changes, and typeOfSetAsType keeps its old value.
                val uri = store(response, name, setAsType)
                if (uri == null) {
                    downloadState.value = false
                    return
                }
                when (setAsType) {
                    SetAsType.RINGTONE -> RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri)
                    SetAsType.ALARM -> RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, uri)
                    SetAsType.NOTIFICATION -> RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, uri)
                    // Without a contactId nothing is written for CONTACT, yet the download still
                    // counts as a success. A given contactUri is used first; otherwise the id is
                    // appended to the Contacts content URI, so id "42" targets that URI plus
                    // "/42".
                    SetAsType.CONTACT -> if (contactId != null) {
                        val values = ContentValues().apply { put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString()) }
                        context.contentResolver.update(contactUri ?: Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId), values, null, null)
                    }
                    else -> Unit
                }
                // typeOfSetAsType is set before downloadState. An observer reacting to the state
                // change therefore already reads the type that was applied.
                typeOfSetAsType.value = setAsType
                downloadState.value = true
            }
        })
    }

    /** Writes the file into the media store's folder for the type; null when the store refuses it. */
    private fun store(data: ByteArray, name: String, setAsType: SetAsType): Uri? {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "$name.mp3")
            put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
            // A contact's sound is flagged as a ringtone, like RINGTONE, since a custom contact
            // ringtone is a ringtone file. DOWNLOAD and NONE are flagged as music instead.
            put(MediaStore.Audio.Media.IS_RINGTONE, setAsType == SetAsType.RINGTONE || setAsType == SetAsType.CONTACT)
            put(MediaStore.Audio.Media.IS_ALARM, setAsType == SetAsType.ALARM)
            put(MediaStore.Audio.Media.IS_NOTIFICATION, setAsType == SetAsType.NOTIFICATION)
            put(MediaStore.Audio.Media.IS_MUSIC, setAsType == SetAsType.DOWNLOAD || setAsType == SetAsType.NONE)
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        // use closes the stream even if write throws. A null stream makes store return null.
        resolver.openOutputStream(uri)?.use { it.write(data) } ?: return null
        return uri
    }
}
