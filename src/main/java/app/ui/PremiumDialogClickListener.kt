/*
 * One listener class serves several DialogGoPremium buttons, which are told apart by which.
 */
package app.ui

import android.view.View
import com.landetor.ringtones.ui.dialogs.DialogGoPremium
import actions.ButtonAction
import com.landetor.core.utils.Logger

class PremiumDialogClickListener(
    val dialog: DialogGoPremium,
    val which: Int
) : View.OnClickListener{

    override fun onClick(view: View) {
        // 0 posts GO_PREMIUM to the dialog's view model, 1 to 3 show a rewarded video through
        // show(false), and any other value only dismisses. Every branch dismisses the dialog.
        when (which) {
            0 -> {
                Logger.debug()
                dialog.viewModel.actionEvent.value = ButtonAction.GO_PREMIUM
                dialog.dismiss()
            }
            1, 2, 3 -> {
                Logger.debug()
                dialog.rewardedVideoHelper.run {
                    Logger.debug()
                    show(false)
                }
                dialog.dismiss()
            }
            else -> {
                dialog.dismiss()
            }
        }
    }
}
