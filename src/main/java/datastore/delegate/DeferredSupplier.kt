/*
 * Function object whose kind selects a lazily computed result from two untyped arguments. Each
 * argument is cast to the type that kind expects, so a wrong type throws ClassCastException.
 */
package datastore.delegate

import android.content.Context
import java.io.File

internal class DeferredSupplier(private val kind: Int, private val first: Any?, private val second: Any?) : () -> Any? {
	/**
	 * Kind 3 reuses factory.d when it is set, and otherwise builds one entry per constant in
	 * factory.c. Kind 4 takes the other branch.
	 */
	private fun createDescriptor(): og.g_2 {
		return when (kind) {
			3 -> {
				val factory = first as qg.c0_2
				factory.d ?: qg.b0_2(second as String, factory.c.size).also { builder ->
					for (constant in factory.c) builder.k(constant.name, false)
				}
			}

			else -> tf.r_2.d(
				first as String,
				og.o_2.d,
				emptyArray(),
				x0.s_2(second as qg.c0_2, 12)
			)
		}
	}

	override fun invoke(): Any? = when (kind) {
		// A delegate named settings maps to files/datastore/settings.preferences_pb in the app's
		// files directory.
		0 -> File((first as Context).applicationContext.filesDir, "datastore/" + (second as DataStoreDelegate).name + ".preferences_pb")
		1 -> {
			// If the supplier is null or returns null, the activity's default creation extras are
			// used instead.
			val extras = (first as (() -> i1.c_2?)?)?.let { extras -> extras() }
			extras ?: (second as androidx.activity.j_2).defaultViewModelCreationExtras
		}

		2 -> qg.k_2((first as qg.q_2).b.invoke(second as zf.c_2) as mg.c_2)
		3, 4 -> createDescriptor()
		5 -> {
			val descriptor = first as og.g_2
			val configuration = second as rg.c_2
			val namedIndices = linkedMapOf<String, Int>()
			// Names are lowercased with the root locale only when flag a.m is set and
			// descriptor.e() equals og.m_2.a.
			val ignoresCase = configuration.a.m && descriptor.e() == og.m_2.a
			sg.q_2.y(descriptor, configuration)
			repeat(descriptor.f()) { index ->
				descriptor.h(index).filterIsInstance<rg.w_2>().singleOrNull()?.names()?.forEach { name ->
					sg.q_2.i(namedIndices, descriptor, if (ignoresCase) name.lowercase(java.util.Locale.ROOT) else name, index)
				}
				val lowercaseName = if (ignoresCase) descriptor.g(index).lowercase(java.util.Locale.ROOT) else null
				if (lowercaseName != null) {
					sg.q_2.i(namedIndices, descriptor, lowercaseName, index)
				}
			}
			namedIndices.takeIf { it.isNotEmpty() } ?: emptyMap<String, Int>()
		}

		else -> {
			val descriptor = first as og.g_2
			val count = descriptor.f()
			val names = arrayOfNulls<String>(count)
			// With no elements, the empty array is returned and second is never touched.
			if (count > 0) {
				a4.m_2.t(second)
				for (index in 0 until count) names[index] = descriptor.g(index)
			}
			names
		}
	}
}
