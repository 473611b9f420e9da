/*
 * Lazily creates the delegated value from the application context on first read and caches it.
 * Double-checked locking on a private lock means concurrent first reads build it only once.
 */
package datastore.delegate

import android.content.Context
import androidx.room.l0_2
import kotlin.reflect.KProperty

internal class DataStoreDelegate(
	val name: String,
	val serializer: y0.a_2?,
	val produceMigrations: (Context) -> List<Any>,
	val scope: cg.d0_2,
) {
	private val lock = Any()

	@Volatile
	private var cachedStore: a1.d_2? = null

	fun getValue(thisRef: Context, property: KProperty<*>): a1.d_2 {
		return cachedStore ?: synchronized(lock) {
			cachedStore ?: run {
				val applicationContext = thisRef.applicationContext
				// The kind-0 supplier works out the preferences file path only when it is invoked.
				l0_2.q(serializer, produceMigrations(applicationContext), scope, DeferredSupplier(0, applicationContext, this)).also {
					cachedStore = it
				}
			}
		}
	}
}
