/*
 * Hides the soft keyboard as soon as the user starts dragging the search results list. It takes
 * the window token from whichever view currently has focus in the fragment's activity.
 */
package fragmentcallbacks

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import com.landetor.wallpapers.ui.fragments.WllpSearchFragment

class KeyboardHideScrollListener(private val searchFragment: WllpSearchFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // The user started dragging the list
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            val focusView =  searchFragment.requireActivity().currentFocus
            // Without a focused view there is no window token, so the keyboard is left alone.
            if (focusView != null) {
                val inputMethodManager =
                    searchFragment.requireActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(
                        focusView.windowToken, 0
                    )
                }
            }
        }
    }
}
