package a4

import android.widget.CompoundButton
import com.landetor.classes.ui.fragment.SettingsFragment

/** The settings switches: kind 0 notifications, 1 the default contact photo; each saves its setting. */
class SettingsCheckedChangeListener(private val fragment: SettingsFragment, private val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val key = if (kind == 0) "NOTIFS_ON_KEY" else "CS_USE_DEFAULT_CONTACT_PHOTO_ON_KEY"
        fragment.viewModel.userSettings.preferences.sharedPreferences.edit().putBoolean(key, isChecked).apply()
    }
}
