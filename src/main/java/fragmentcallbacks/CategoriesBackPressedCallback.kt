package fragmentcallbacks

import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.landetor.wallpapers.ui.fragments.WallpaperCategoriesFragment

/** Back on the categories tab goes up its graph (nothing to go up to at the tab's start). */
class CategoriesBackPressedCallback(private val fragment: WallpaperCategoriesFragment, type: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        fragment.findNavController().navigateUp()
    }
}
