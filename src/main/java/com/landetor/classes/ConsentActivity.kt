/*
 * The launch screen's logic. onCreate fetches the consent information, mirrors connectivity into
 * isConnected and starts noInternetDialogCoroutine. requestConsent sends the consent-info update
 * to listeners that receive the activity. navigateToMain is the one exit to MainActivity and acts
 * only once, whichever caller reaches it first, timeoutRunnable included.
 */
package com.landetor.classes

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.injection.ConsentInfoFailureListener
import app.injection.ConsentInfoSuccessListener
import app.injection.noInternetDialogCoroutine
import app.network.ConnectivityLiveData
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.launch

/**
 * The launcher: asks the consent service for the consent state, shows its form when one is
 * required, then opens MainActivity. Offline it shows the no-internet dialog instead.
 */
class ConsentActivity : AppCompatActivity() {
    lateinit var consentInformation: ConsentInformation
    val handler = Handler(Looper.getMainLooper())
    /**
     * Takes the same exit as every other path, so a late timeout is absorbed by canProceed.
     */
    val timeoutRunnable = Runnable { navigateToMain() }
    val timeoutSeconds = 10
    var canProceed = true
    var isConnected = false
    var loadingDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // A null connectivity value counts as offline.
        ConnectivityLiveData(this).observe(this) { isConnected = it == true }
        lifecycleScope.launch { noInternetDialogCoroutine(this@ConsentActivity) }
    }

    fun navigateToMain() {
        // Only the first call proceeds; later ones return here.
        if (!canProceed) return
        canProceed = false
        handler.removeCallbacks(timeoutRunnable)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    companion object {
        /**
         * Needs onCreate to have run first, since consentInformation is lateinit.
         */
        fun requestConsent(activity: ConsentActivity) {
            activity.consentInformation.requestConsentInfoUpdate(
                activity,
                ConsentRequestParameters.Builder().build(),
                ConsentInfoSuccessListener(activity),
                ConsentInfoFailureListener(activity)
            )
        }
    }
}
