package fragments

import androidx.lifecycle.Observer
import com.landetor.classes.ui.fragment.EntryActivityFragment
import com.landetor.core.utils.Logger

/** The splash's observers: kind 0 the connection, kind 1 the premium state; both are logged. */
class EntryObserver(private val fragment: EntryActivityFragment, private val kind: Int) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        Logger.tag(fragment.javaClass.simpleName).debug(if (kind == 0) "connected: %s" else "premium: %s", value)
    }
}
