package fragmentcallbacks

import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.injection.AppComponent
import com.bestringtonesapps.smsringtones.wallpapers.R
import com.landetor.core.database.wallpapers.relations.WallpaperFullCategoryData
import com.landetor.wallpapers.ui.fragments.WallpaperCategoriesFragment
import gb.NullGuard
import kotlinx.coroutines.flow.FlowCollector
import t3.AppDependencies

/**
 * The categories screen's streams, by code: 9 the categories list, 10 a tapped category (kept as
 * the open category, then its wallpapers open), 11 the selected category, 12-14 ad, app and
 * reward events that redraw the rows (lock icons, ads).
 */
class FragmentEventCollector(private val fragment: WallpaperCategoriesFragment, private val code: Int) :
    Observer<Any?>, FlowCollector<Any?> {

    override suspend fun emit(value: Any?) = onChanged(value)

    override fun onChanged(value: Any?) {
        when (code) {
            9 -> fragment.viewAdapter.submitList(value as List<Any>?)
            10 -> {
                val utils = (NullGuard.getEntryPoint(AppDependencies::class.java, fragment.requireActivity().application) as AppComponent).appUtils()
                utils.sharedPrefsManager.sharedPreferences.edit()
                    .putString(utils.singleWallpapersCatIdKey, (value as WallpaperFullCategoryData).category.id).apply()
                fragment.findNavController().navigate(R.id.action_wallpaperCategoriesFragment_to_wallpapersFragment)
            }
            11 -> fragment.selectedCategory = value as WallpaperFullCategoryData?
            else -> fragment.viewAdapter.notifyDataSetChanged()
        }
    }
}
