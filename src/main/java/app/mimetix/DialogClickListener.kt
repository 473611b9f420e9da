/*
 * Runs a ChoiceDialogFragment button's action, chosen by the action code, and dismisses the dialog
 * on every path. Code 0 posts CLOSE_ACTIVITY to the event view model, and codes 1 to 3 show a
 * rewarded video.
 */
package app.mimetix

import a5.RewardedVideoHelper
import android.view.View
import g4.ButtonAction
import h4.EventViewModel
import p6.PreviewViewModel
import ph.Logger

/**
 * Any action outside 0 to 3 only dismisses.
 */
class DialogClickListener(val dialog: ChoiceDialogFragment, val action: Int) :
  View.OnClickListener {
  override fun onClick(v: View) {
    when (action) {
      0 -> {
        (dialog.eventViewModelLazy.value as EventViewModel).events.post(ButtonAction.CLOSE_ACTIVITY)
        dialog.dismiss()
      }
      // Actions 1, 2 and 3 run the same steps.
      1 -> {
        Logger.log()
        // This cast throws ClassCastException unless viewModel() returns a PreviewViewModel.
        val viewModel = dialog.viewModel() as PreviewViewModel
        Logger.log()
        val helper: RewardedVideoHelper = viewModel.rewardedVideoHelper
        // The video is requested before dismiss runs.
        helper.show(false)
        dialog.dismiss()
      }
      2 -> {
        Logger.log()
        val viewModel = dialog.viewModel() as PreviewViewModel
        Logger.log()
        val helper: RewardedVideoHelper = viewModel.rewardedVideoHelper
        helper.show(false)
        dialog.dismiss()
      }
      3 -> {
        Logger.log()
        val viewModel = dialog.viewModel() as PreviewViewModel
        Logger.log()
        val helper: RewardedVideoHelper = viewModel.rewardedVideoHelper
        helper.show(false)
        dialog.dismiss()
      }
      else -> {
        dialog.dismiss()
      }
    }
  }
}
