package player

import android.view.View
import com.landetor.core.database.ringtones.entity.Ringtone
import com.landetor.ringtones.ui.fragments.SingleRingtoneFragment

/** The ringtone screen's play button: plays the ringtone, or stops it while it plays. */
class RingtonePlayClickListener(val fragment: SingleRingtoneFragment, val ringtone: Ringtone, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (fragment.viewModel.musicService.isPlayingNow()) fragment.viewModel.stopPlayback()
        else fragment.viewModel.playRingtone(ringtone)
    }
}
