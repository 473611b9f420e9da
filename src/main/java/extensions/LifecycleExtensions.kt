/*
 * Lets callers pass a LiveData of any element type by casting it to LiveData<Any?> before
 * attaching the observer.
 */
package extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.navigation2.NonNullObserver

/** Observes with app.navigation2.NonNullObserver, so null values never reach the action. */
object LifecycleExtensions {
    /**
     * The two functions differ only in the mode number handed to NonNullObserver: 0 here, 1 in
     * observeChanges.
     */
    fun observe(owner: LifecycleOwner, liveData: LiveData<*>, action: (Any?) -> Any?) {
        // The cast is unchecked, so action receives Any? and must cast the value itself.
        @Suppress("UNCHECKED_CAST")
        (liveData as LiveData<Any?>).observe(owner, NonNullObserver(0, action))
    }

    fun observeChanges(owner: LifecycleOwner, liveData: LiveData<*>, action: (Any?) -> Any?) {
        @Suppress("UNCHECKED_CAST")
        (liveData as LiveData<Any?>).observe(owner, NonNullObserver(1, action))
    }
}
