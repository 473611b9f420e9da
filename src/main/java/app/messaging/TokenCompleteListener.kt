package app.messaging

import app.ads.config.AnalyticsHelper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** The messaging token request ended: a token is kept on the helper, a failure leaves it null. */
class TokenCompleteListener(private val helper: AnalyticsHelper, private val kind: Int) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) helper.token = task.result
    }
}
