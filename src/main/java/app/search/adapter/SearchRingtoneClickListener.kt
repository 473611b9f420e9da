/*
 * Handles a tap on a search result by navigating, through the tapped view's NavController, to the
 * single ringtone screen, passing the row's RingtoneFullData under the "ringtoneFullData"
 * argument.
 */
package app.search.adapter

import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import com.bestringtonesapps.smsringtones.R
import com.landetor.core.database.ringtones.relations.RingtoneFullData

/** A found ringtone's tap (mode 0): opens the ringtone's screen. */
class SearchRingtoneClickListener(val adapter: SearchListAdapter, val data: RingtoneFullData, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // The view must sit inside a navigation host, or findNavController throws.
        v.findNavController().navigate(R.id.action_to_singleRingtoneFragment, bundleOf("ringtoneFullData" to data))
    }
}
