/*
 * Waits 300 ms, then collapses and re-expands the search view by setting iconified to true and
 * then false; as a suspend function it must be called from a coroutine.
 */
package fragmentcallbacks

import com.landetor.wallpapers.ui.fragments.WllpSearchFragment
import kotlinx.coroutines.delay

class SearchViewResetCoroutine(private val searchFragment: WllpSearchFragment) {
    suspend operator fun invoke() {
        delay(300L)
        searchFragment.viewBinding.searchView.setIconified(true)

        searchFragment.viewBinding.searchView.setIconified(false)
    }
}
