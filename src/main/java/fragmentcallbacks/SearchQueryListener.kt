/*
 * Sends every text change and every submit to applyQuery with the flag false; returning true marks
 * each event handled, so SearchView skips its default handling.
 */
package fragmentcallbacks

import android.widget.SearchView
import com.landetor.wallpapers.ui.fragments.WllpSearchFragment

class SearchQueryListener(private val searchFragment: WllpSearchFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String): Boolean {
        searchFragment.applyQuery(newText, false)
        return true
    }
    override fun onQueryTextSubmit(query: String): Boolean {
        searchFragment.applyQuery(query, false)
        return true
    }
}
