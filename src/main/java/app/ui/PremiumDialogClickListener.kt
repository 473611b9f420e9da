package app.ui

import android.view.View
import com.landetor.ringtones.ui.dialogs.DialogGoPremium
import events.ButtonAction
import logging.Logger
import rewarded.RewardedVideoHost

class PremiumDialogClickListener(
    val dialog: DialogGoPremium,
    val which: Int
) : View.OnClickListener{

    override fun onClick(view: View) {
        // 0 sends GO_PREMIUM, 1 to 3 show a rewarded video, and any other value only dismisses.
        when (which) {
            0 -> {
                Logger.logClick()
                dialog.viewModel.value.actionEvent.send(ButtonAction.GO_PREMIUM)
                dialog.dismiss()
            }
            1, 2, 3 -> {
                Logger.logClick()
                (dialog.ownerFragment() as RewardedVideoHost).run {
                    Logger.logClick()
                    rewardedVideoHelper.show(false)
                }
                dialog.dismiss()
            }
            else -> {
                dialog.dismiss()
            }
        }
    }
}
