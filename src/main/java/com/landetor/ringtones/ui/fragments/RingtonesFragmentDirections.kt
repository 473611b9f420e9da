/*
 * Builds the NavDirections that take the ringtone list to a single ringtone, packing the chosen
 * ringtone into that screen's arguments.
 */
package com.landetor.ringtones.ui.fragments

import androidx.navigation.NavDirections
import app.navigation.SingleRingtoneFragmentArgs
import com.bestringtonesapps.smsringtones.R
import com.landetor.core.database.ringtones.relations.RingtoneFullData

/** The ringtone list's actions (what the safe-args plugin would generate). */
object RingtonesFragmentDirections {
    fun actionRingtonesFragmentToSingleRingtoneFragment(ringtoneFullData: RingtoneFullData): NavDirections =
        object : NavDirections {
            override fun getActionId() = R.id.action_ringtonesFragment_to_singleRingtoneFragment

            // The bundle is rebuilt on each getArguments call from the captured ringtoneFullData.
            override fun getArguments() = SingleRingtoneFragmentArgs(ringtoneFullData).toBundle()
        }
}
