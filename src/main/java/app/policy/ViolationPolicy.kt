package app.policy

import kf.f0_2
import kf.o0_2

/**
 * allowedViolations starts empty, whatever map is passed to the constructor.
 */
class ViolationPolicy(flags: f0_2, allowedViolations: Map<*, *>) {
    val flags: Set<*> = flags
    val allowedViolations: LinkedHashMap<Any, Any> = LinkedHashMap()

    init {
        // The entries are expected to be the empty set, so nothing is copied.
        allowedViolations.entries as f0_2
    }

    companion object {
        /**
         * Single shared default, built once when the companion object is first used.
         */
        val DEFAULT = ViolationPolicy(f0_2.b, o0_2.d())
    }
}
