/*
 * Function object that ignores its Context and always returns an empty list.
 */
package datastore.delegate

import android.content.Context

internal object NoOpContextCallback : (Context) -> List<Nothing> {
	override fun invoke(context: Context): List<Nothing> = emptyList()
}
