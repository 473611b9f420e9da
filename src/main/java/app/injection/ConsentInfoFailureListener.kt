/*
 * When the consent information update fails, logs the error under the "test_gdpr" tag and
 * continues to the main screen.
 */
package app.injection

import android.util.Log
import com.landetor.classes.ConsentActivity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

class ConsentInfoFailureListener(private val activity: ConsentActivity) :
        ConsentInformation.OnConsentInfoUpdateFailureListener {
    
    override fun onConsentInfoUpdateFailure(formError: FormError) {
        Log.i("test_gdpr", "requestConsentInformation error")
        activity.navigateToMain()
    }
}
