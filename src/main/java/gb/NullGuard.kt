/*
 * Wraps Hilt entry-point lookup, LiveData observing and Flow collection in plain functions that
 * screens call with a lifecycle owner.
 */
package gb

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import dagger.hilt.EntryPoints
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** Small helpers for injection and observing. */
object NullGuard {

    /**
     * Returns the value unchanged, for example 5 for 5, and throws NullPointerException with a
     * provider message when it is null.
     */
    fun <T> ensureNotNull(value: T?): T = value ?: throw NullPointerException("Cannot return null from a provider")

    /**
     * Hilt casts the application's component to the entry point, so the component must implement
     * that interface.
     */
    fun <T : Any> getEntryPoint(entryPoint: Class<T>, application: Application): T = EntryPoints.get(application, entryPoint)

    fun <T> observe(owner: LifecycleOwner, data: LiveData<T>, observer: Observer<in T>) = data.observe(owner, observer)

    /** Like observe, leaving out null values. */
    fun <T> observeNonNull(owner: LifecycleOwner, data: LiveData<T>, observer: Observer<in T>) =
        data.observe(owner) { if (it != null) observer.onChanged(it) }

    fun <T> collectFlow(owner: LifecycleOwner, flow: Flow<T>, collector: FlowCollector<T>) {
        // Collection runs in the owner's lifecycleScope: it is cancelled when the owner is
        // destroyed, but it keeps running while the owner is stopped.
        owner.lifecycleScope.launch { flow.collect(collector) }
    }
}
