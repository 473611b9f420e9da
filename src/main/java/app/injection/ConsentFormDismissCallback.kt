package app.injection

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import com.landetor.classes.ConsentActivity

/** Once the consent form is closed, the start goes on to the main screen. */
class ConsentFormDismissCallback(private val activity: ConsentActivity) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        activity.navigateToMain()
    }
}
