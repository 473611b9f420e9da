package app.navigation

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.state.UiState
import com.landetor.ringtones.ui.fragments.GoProFragment

/** An observer of a ringtones screen; kind picks the screen it casts to and what it does. */
class ObserverAction(private val fragment: Fragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            // The go-pro screen closes, as its close button does, once the user is premium.
            10 -> if (value == true) (fragment as GoProFragment).eventViewModel.navigationEvent.value = UiState.CLOSE_GO_PRO
        }
    }
}
