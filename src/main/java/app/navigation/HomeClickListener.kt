/*
 * Handles two clicks on the home ringtones screen, chosen by action. A value of 0 goes back
 * through the activity. Any other value builds a credits text for the ringtone last stored in
 * SingleRingtoneFragment.lastUsedRingtone and passes it as a CreditsNavEvent to the main view
 * model's dialogEvent.
 */
package app.navigation

import android.text.Html
import android.view.View
import com.bestringtonesapps.smsringtones.R
import com.landetor.ringtones.ui.fragments.HomeRingtonesFragment
import com.landetor.ringtones.ui.fragments.SingleRingtoneFragment
import events.CreditsNavEvent
import logging.Logger

class HomeClickListener(val fragment: HomeRingtonesFragment, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                Logger.debug()
                fragment.requireActivity().onBackPressed()
            }

            else -> {
                val ringtoneFullData = SingleRingtoneFragment.lastUsedRingtone
                // Each link's visible text starts with a space after the opening tag, so author A
                // with address u becomes an anchor to u that reads " A"; the licence link below is
                // built the same way.
                val author =
                    StringBuilder().append("<a href=\"").append(ringtoneFullData.ringtone.author_url).append("\"> ").append(ringtoneFullData.ringtone.author)
                        .append("</a>")
                        .toString()
                val licence =
                    StringBuilder().append("<a href=\"").append(ringtoneFullData.ringtone.licence_url).append("\"> ").append(ringtoneFullData.ringtone.licence)
                        .append("</a>")
                        .toString()
                val text = fragment.resources.getString(R.string.dialog_credits_text)
                    .replace("{{CONTENT_NAME}}", ringtoneFullData.ringtone.name)
                    .replace("{{AUTHOR_NAME}}", author).replace("{{LICENCE_LABEL}}", licence)
                // Html.fromHtml turns the anchors into link spans, so the author and licence
                // appear as links inside the credits text.
                val creditsData = Html.fromHtml(text)
                fragment.mainViewModel().dialogEvent.i(CreditsNavEvent(creditsData))
            }
        }

    }

}
