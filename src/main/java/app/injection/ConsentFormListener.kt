/*
 * Handles the result of loading the consent form. On failure it goes straight to the main screen.
 * On success it stores the form application-wide and shows it only when consent is still required
 * and the activity can proceed; any other status moves on to main.
 */
package app.injection

import com.landetor.classes.BaseApplication
import com.landetor.classes.ConsentActivity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

class ConsentFormListener(private val activity: ConsentActivity) :
        UserMessagingPlatform.OnConsentFormLoadSuccessListener,
        UserMessagingPlatform.OnConsentFormLoadFailureListener {
    
    override fun onConsentFormLoadFailure(formError: FormError) {
        activity.navigateToMain()
    }
    
    override fun onConsentFormLoadSuccess(consentForm: ConsentForm) {
        BaseApplication.consentForm = consentForm
        
        when (activity.consentInformation.consentStatus) {
            ConsentInformation.ConsentStatus.REQUIRED -> {
                if (activity.canProceed) {
                    // Removing the pending timeout callback first keeps it from firing while the
                    // form is on screen.
                    activity.handler.removeCallbacks(activity.timeoutRunnable)
                    BaseApplication.consentForm?.show(
                            activity,
                            ConsentFormDismissCallback(activity)
                    )
                }
            }
            
            else -> activity.navigateToMain()
        }
    }
}
