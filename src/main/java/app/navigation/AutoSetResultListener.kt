package app.navigation

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.bestringtonesapps.smsringtones.R
import com.landetor.core.download.SetAsType
import com.landetor.ringtones.ui.fragments.SingleRingtoneFragment
import g4.ErrorNavEvent
import ads.RewardedVideoEvent
import playback.PlaybackState

/**
 * The ringtone screen's fragment-result listener (the permissions sheet's "requestKey") and, by
 * mode, its observers: 2 download done, 3 what was set, 4 rewarded video, 5 connected, 6 player
 * state, 7 playing, 8 progress text, 9 category locked, 10 lock type, 11 premium.
 */
class AutoSetResultListener(private val fragment: SingleRingtoneFragment, private val mode: Int = 0): Function2<String, Bundle, Unit>, Observer<Any?> {
    override fun invoke(requestKey: String, bundle: Bundle) {
        // requestKey is ignored. Without autoSetAction nothing happens, and valueOf throws for a
        // name that is not in SetAsType.
        bundle.getString("autoSetAction")?.let {
            val action = SetAsType.valueOf(it)
            fragment.handleSetAs(action)
        }
    }

    override fun onChanged(value: Any?) {
        val binding = fragment.viewBinding
        when (mode) {
            // A value from before anything was set here is an earlier screen's; the contact's set
            // was counted when it was picked.
            2 -> when {
                fragment.setAsType == SetAsType.NONE -> Unit
                value == false -> fragment.sharedViewModel.viewEvent.value = ErrorNavEvent(
                    FragmentActionFunction(fragment, FragmentActionFunction.SINGLE_RINGTONE_RETRY_SET_AS),
                    FragmentActionFunction(fragment, FragmentActionFunction.SINGLE_RINGTONE_CANCEL_SET_AS), true
                )
                fragment.setAsType != SetAsType.CONTACT -> {
                    fragment.trackSetAsEvent()
                    fragment.maybeShowRateDialog()
                }
            }
            // The first download shows where the file went.
            3 -> fragment.utils.sharedPrefsManager.sharedPreferences.run {
                if (value == SetAsType.DOWNLOAD && !getBoolean(fragment.downloadPopUpShownPrefsKey, false)) {
                    edit().putBoolean(fragment.downloadPopUpShownPrefsKey, true).apply()
                    binding.setAsButtons.downloadPopup.visibility = View.VISIBLE
                    binding.popupOverlay.visibility = View.VISIBLE
                }
            }
            4 -> {
                fragment.isRewardEarned = value == RewardedVideoEvent.RewardEarned
                // The reward unlocks the category for this ringtone screen: its set-as goes on.
                if (fragment.isRewardEarned) fragment.isMimeTix = true
            }
            5 -> fragment.isConnected = value == true
            6 -> if (value != PlaybackState.PLAYING) fragment.resetPlayButton()
            7 -> if (value == true) {
                binding.playerControls.btnPlay.setImageResource(R.drawable.ic_single_ringtone_pause)
                binding.playerControls.svInSingleRingtone.visibility = View.VISIBLE
            }
            8 -> binding.playerControls.durationText.text = value.toString()
            9 -> fragment.isCategoryLocked = value == true
            10 -> fragment.lockType = value as Int
            11 -> fragment.isMimeTix = value == true
        }
    }
}
