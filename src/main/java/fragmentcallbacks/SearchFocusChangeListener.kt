/*
 * Reapplies the fragment's last entered text on every focus change; the flag is true only when the
 * view gains focus and that text is null or empty.
 */
package fragmentcallbacks

import android.view.View
import com.landetor.wallpapers.ui.fragments.WllpSearchFragment

class SearchFocusChangeListener(private val searchFragment: WllpSearchFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        val lastEnteredText = searchFragment.lastEnteredText
        searchFragment.applyQuery(
            lastEnteredText,
            hasFocus && (lastEnteredText == null || lastEnteredText.isEmpty())
        )
    }
}
