/*
 * Runs one deferred action picked by an integer type against a receiver cast to the screen it
 * needs, so an instance can be handed to error and no-internet events as a callback. Types 0 to 4
 * expect a LoadingWallpaperFragment and the rest a SingleWallpaperFragment. A mismatched receiver
 * throws ClassCastException when the callback runs, not when it is built.
 */
package fragmentcallbacks

import android.content.Intent
import android.provider.Settings
import com.landetor.wallpapers.ui.fragments.LoadingWallpaperFragment
import com.landetor.wallpapers.ui.fragments.SingleWallpaperFragment
import com.landetor.wallpapers.ui.viewmodels.SingleWallpaperViewModel.Companion.UseImageInvokeType
import h4.EventViewModel
import g4.RingtoneNavEvent

// Retry, cancel and Wi-Fi settings actions of the loading and single wallpaper screens
class FragmentActionFunction(private val receiver: Any, private val type: Int) : Function0<Unit> {

    override fun invoke() {
        when (type) {
            0 -> (receiver as LoadingWallpaperFragment).let {
                it.loadWallpapers()
            }
            1 -> (receiver as LoadingWallpaperFragment).let {
                // Types 1 and 3 do not retry; they post RingtoneNavEvent to the shared
                // globalNavEvent.
                EventViewModel.globalNavEvent.value = RingtoneNavEvent
            }
            2 -> (receiver as LoadingWallpaperFragment).let {
                it.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            3 -> (receiver as LoadingWallpaperFragment).let {
                EventViewModel.globalNavEvent.value = RingtoneNavEvent
            }
            4 -> (receiver as LoadingWallpaperFragment).let {
                it.loadWallpapers()
            }
            5 -> (receiver as SingleWallpaperFragment).let {
                // Type 5 repeats whichever use-image action ran last; any other lastInvokeType
                // does nothing.
                if (it.viewModel.lastInvokeType == UseImageInvokeType.Save ) it.saveWallpaper()
                else if (it.viewModel.lastInvokeType == UseImageInvokeType.SetAsWallPaper ) it.setAsWallpaper()

            }
            // Types 6, 8 and any unknown type only check the receiver's class and have no other
            // effect.
            6 -> receiver as SingleWallpaperFragment

            7 -> (receiver as SingleWallpaperFragment).let {
                it.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            8 -> receiver as SingleWallpaperFragment
            else-> receiver as SingleWallpaperFragment
        }
    }
}
