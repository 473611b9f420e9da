package fragmentcallbacks

import ads.RewardedVideoEvent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.landetor.common.ui.base.BaseDialogClass.Companion.DialogTags
import com.landetor.wallpapers.ui.fragments.SingleWallpaperFragment
import app.ui.MimeTixDialog
import com.landetor.core.utils.Logger
import g4.ConfettiNavEvent

/**
 * Type 0 copies a Boolean into isConnected and ignores null. Any other type expects a
 * RewardedVideoEvent.
 */
class SingleWallpaperObserver(private val fragment: SingleWallpaperFragment, val type: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                (value as Boolean?)?.let {
                    fragment.isConnected = it
                }
            }

            else -> {
                // Reward earned: show the unlock dialog and unlock the category
                if (value as RewardedVideoEvent == RewardedVideoEvent.RewardEarned) {
                    Logger.debug()
                    val dialog = MimeTixDialog()
                    val bundle = Bundle()
                    bundle.putString("categoryName", fragment.categoryFullData.catName.catName.toString())
                    bundle.putString("categoryImage", fragment.categoryFullData.category.image_url)
                    dialog.arguments = bundle
                    // The dialog is attached to the child fragment manager under the
                    // MimeTixDialog tag.
                    dialog.show(fragment.childFragmentManager, DialogTags.MimeTixDialog.toString())
                    fragment.eventViewModel.viewEvent.value = ConfettiNavEvent
                    // Unlocking runs after the dialog and confetti. The id comes from the fragment
                    // args, not from wallpaperData.
                    fragment.viewModel.unlockCategory(fragment.args.categoryId)
                }
            }
        }
    }
}
