package fragmentcallbacks

import androidx.lifecycle.Observer
import base.BaseFragment
import com.landetor.wallpapers.ui.fragments.LoadingWallpaperFragment
import com.landetor.wallpapers.ui.fragments.WallpaperCategoriesFragment
import com.landetor.wallpapers.ui.fragments.WllpSearchFragment
import com.landetor.core.utils.Logger

// Boolean observer whose target fragment is picked by type
class FragmentLiveDataObserver(private val target: BaseFragment<*, *>, private val type: Int) :
    Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                // Type 0 needs a LoadingWallpaperFragment. A null value leaves isConnected
                // unchanged, and a non-Boolean value throws.
                val fragment = target as LoadingWallpaperFragment
                (value as Boolean?)?.let {
                    fragment.isConnected = it
                }
            }
            // The other types only cast the target. A fragment of the wrong type throws
            // ClassCastException.
            1 -> {
                target as WallpaperCategoriesFragment
                Logger.debug()
            }
            else -> {
                target as WllpSearchFragment
            }
        }
    }
}
