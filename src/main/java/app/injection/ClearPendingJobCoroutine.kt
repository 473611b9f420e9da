/*
 * Cancels and awaits the pending drawer job, then clears the reference.
 */
package app.injection

import com.landetor.classes.MainActivity
import kotlinx.coroutines.cancelAndJoin

suspend fun clearPendingJobCoroutine(activity: MainActivity) {
    activity.autoNavDrawerJob?.cancelAndJoin()
    activity.autoNavDrawerJob = null
}
