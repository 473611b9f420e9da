/*
 * Passes each non-null LiveData value to the wrapped function and drops nulls, for every kind.
 */
package app.navigation2

import androidx.lifecycle.Observer

class NonNullObserver(val kind: Int, val observer: Function1<Any, *>) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                if (value != null) {
                    observer.invoke(value)
                }
            }
            else -> {
                if (value != null) {
                    observer.invoke(value)
                }
            }
        }
    }
}
