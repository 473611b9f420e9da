/*
 * Base for runtime exceptions that carry the Fragment involved and a message.
 */
package app.policy

import androidx.fragment.app.Fragment

abstract class FragmentException(val fragment: Fragment, message: String?) : RuntimeException(message)
