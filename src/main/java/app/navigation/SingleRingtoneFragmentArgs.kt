package app.navigation

import android.os.Bundle
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.bestringtonesapps.smsringtones.R
import com.landetor.core.database.ringtones.relations.RingtoneFullData

// What the safe-args plugin would generate for the ringtone screen's argument and the actions
// that open it.

data class SingleRingtoneFragmentArgs(val ringtoneFullData: RingtoneFullData) : NavArgs {
    fun toBundle() = Bundle().apply { putSerializable("ringtoneFullData", ringtoneFullData) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            SingleRingtoneFragmentArgs(bundle.getSerializable("ringtoneFullData") as RingtoneFullData)
    }
}

/** The favorites list's action to the ringtone screen. */
data class ActionFavoritesToSingleRingtone(val ringtoneFullData: RingtoneFullData) : NavDirections {
    override fun getActionId() = R.id.action_to_singleRingtoneFragment

    override fun getArguments() = SingleRingtoneFragmentArgs(ringtoneFullData).toBundle()
}
