/*
 * Pauses half a second, then requests consent if the device is connected. Otherwise it builds a
 * non-cancelable no-internet dialog whose cancel button closes the activity. The dialog is stored
 * as the activity's loadingDialog and shown.
 */
package app.injection

import com.bestringtonesapps.smsringtones.R
import com.landetor.classes.ConsentActivity
import kotlinx.coroutines.delay
import com.google.android.material.dialog.MaterialAlertDialogBuilder

suspend fun noInternetDialogCoroutine(activity: ConsentActivity) {
    val turnWifiAction = NoInternetDialogAction(activity, 0)
    val closeAction = NoInternetDialogAction(activity, 1)

    delay(500)

    // Once connected, consent is requested and no dialog is built.
    if (activity.isConnected) {
        ConsentActivity.requestConsent(activity)
    } else {
        val builder = MaterialAlertDialogBuilder(activity)
        builder.setTitle(R.string.dialog_no_internet_title)
        builder.setMessage(R.string.dialog_no_internet_message)
        val dialogBuilder = builder
            .setNegativeButton(R.string.dialog_cancel, CancelActionClickListener(closeAction, 0))
            .setPositiveButton(R.string.dialog_no_internet_turn_on, null)
        // set directly on the builder's dialog params; the dialog is not cancelable
        dialogBuilder.setOnCancelListener(CancelActionListener(0, closeAction))
        dialogBuilder.setCancelable(false)
        // Storing the dialog on the activity lets closeAction dismiss it later through
        // loadingDialog.
        activity.loadingDialog = dialogBuilder
            .create()
            .apply {
                setOnShowListener(DialogButtonShowListener(activity, turnWifiAction, 0))
            }
        activity.loadingDialog?.setOnDismissListener(
                ConsentDismissListener(
                        activity,
                        0
                )
        )
        activity.loadingDialog?.show()
    }
}
