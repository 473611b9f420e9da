/*
 * Maps a settings row's tap to an action by the kind number fixed at construction. Kinds 2 and 3
 * only post an event to the fragment's event view model rather than acting here, and any kind
 * above 8 falls through to the consent form.
 */
package a4

import android.content.Intent
import android.view.View
import androidx.navigation.fragment.findNavController
import app.ui.dialog.SystemThemeDialog
import com.bestringtonesapps.smsringtones.R
import com.landetor.classes.BaseApplication
import com.landetor.classes.MainActivity
import com.landetor.classes.ui.fragment.SettingsFragment
import g4.ClearCacheNavEvent
import g4.RateDialogNavEvent

/**
 * The settings rows, by the row each kind is set on: 0 back, 1 terms of use, 2 rate, 3 cache, 4
 * language, 5 privacy policy, 6 theme, 7 share, 8 more apps, 9 consent form.
 */
class SettingsClickListener(private val fragment: SettingsFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // This is taken before the branch for every kind, including back. requireActivity() throws
        // if the fragment is no longer attached.
        val activity = fragment.requireActivity()
        when (kind) {
            0 -> activity.onBackPressed()
            1 -> fragment.utils.openTermsAndConditions(activity)
            2 -> fragment.eventViewModel.viewEvent.value = RateDialogNavEvent
            3 -> fragment.eventViewModel.viewEvent.value = ClearCacheNavEvent
            4 -> fragment.findNavController().navigate(R.id.action_settingsFragment_to_languagesFragment)
            5 -> fragment.utils.openPrivacyPolicy(activity)
            6 -> SystemThemeDialog().show(fragment.parentFragmentManager, SystemThemeDialog::class.java.simpleName)
            // The shared text is settings_share_text filled with a store link that ends in this
            // app's package name. A null chooser title leaves the system's default title.
            7 -> activity.startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(
                        Intent.EXTRA_TEXT, fragment.getString(
                            R.string.settings_share_text, "https://play.google.com/store/apps/details?id=${activity.packageName}"
                        )
                    ), null
                )
            )
            // The cast throws if the hosting activity is not a MainActivity.
            8 -> (activity as MainActivity).openPlayStore()
            else -> BaseApplication.consentForm?.show(activity) { fragment.updateConsentButton() }
        }
    }
}
