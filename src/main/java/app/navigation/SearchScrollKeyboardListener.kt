/*
 * Scroll listener for the search results that hides the soft keyboard from whichever view holds
 * focus in the fragment's activity.
 */
package app.navigation

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.q1_2
import com.landetor.ringtones.ui.fragments.SearchFragment

// Hides the soft keyboard once the user starts dragging the search results.
class SearchScrollKeyboardListener(
    val searchFragment: SearchFragment
) : q1_2() {

    override fun a(
        i: Int,
        recyclerView: RecyclerView
    ) {
        // Only i == 1 acts. Without a focused view there is no window token to pass, so nothing is
        // hidden. The as? cast turns a missing InputMethodManager into a no-op.
        if (i == 1) {
            val searchWindow = searchFragment.requireActivity().currentFocus
            if (searchWindow != null) {
                (searchFragment.requireActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
                    searchWindow.windowToken,
                    0
                )
            }
        }
    }
}
