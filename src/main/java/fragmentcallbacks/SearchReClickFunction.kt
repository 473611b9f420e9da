/*
 * Posts UiState.searchReClicked to navigationEvent; FragmentStateLambda type 1 reacts to that
 * value by resetting the search view.
 */
package fragmentcallbacks

import com.landetor.wallpapers.ui.fragments.WllpHomeFragment
import app.state.UiState

class SearchReClickFunction(private val homeFragment: WllpHomeFragment) : Function0<Unit> {
    override fun invoke() {
        homeFragment.eventViewModel.navigationEvent.value = UiState.searchReClicked
    }
}
