/*
 * After consent information updates, loads the consent form when one is available and otherwise
 * navigates to the main screen; one ConsentFormListener type handles both load outcomes.
 */
package app.injection

import com.landetor.classes.BaseApplication
import com.landetor.classes.ConsentActivity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

class ConsentInfoSuccessListener(private val activity: ConsentActivity) :
        ConsentInformation.OnConsentInfoUpdateSuccessListener {
    
    override fun onConsentInfoUpdateSuccess() {
        when {
            activity.consentInformation.isConsentFormAvailable ->
                if (activity.canProceed) {
                    // Any earlier post is removed first so only one timeout is pending;
                    // timeoutSeconds is turned into milliseconds, e.g. 10 becomes 10000.
                    activity.handler.run {
                        removeCallbacks(activity.timeoutRunnable)
                        postDelayed(activity.timeoutRunnable, activity.timeoutSeconds * 1000L)
                    }
                    BaseApplication.consentForm = null
                    
                    UserMessagingPlatform.loadConsentForm(
                            activity,
                            ConsentFormListener(activity),
                            ConsentFormListener(activity)
                    )
                }
            
            else -> activity.navigateToMain()
        }
    }
}
