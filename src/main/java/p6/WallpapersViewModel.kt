/*
 * Serves one category's screen: setup must run first, filling the repository and the premium
 * state, after which the category's English name and its wallpapers, grouped into rows of three,
 * are read as LiveData.
 */
package p6

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asFlow
import app.billing.BillingRepository
import com.bestringtonesapps.smsringtones.wallpapers.R
import com.landetor.core.database.wallpapers.repository.WallpapersRepository
import com.landetor.wallpapers.ui.fragments.SingleWallpaperFragment.SingleWallpaperFragType
import kotlinx.coroutines.flow.Flow
import n6.WallpaperListViewModel

/** A category's wallpapers, in rows of three. */
class WallpapersViewModel : WallpaperListViewModel() {
    lateinit var wallpapersRepository: WallpapersRepository
    lateinit var isUserPremium: LiveData<Boolean>
    lateinit var wallpaperEvents: Flow<Boolean>
    override val openWallpaperAction = R.id.action_wallpapersFragment_to_singleWallpaperFragment
    override val pagerType = SingleWallpaperFragType.FROM_CATEGORY.type

    fun setup(wallpapersRepository: WallpapersRepository, billingRepository: BillingRepository) {
        this.wallpapersRepository = wallpapersRepository
        isUserPremium = billingRepository.purchasesLiveData
        // The same premium LiveData, also offered as a Flow.
        wallpaperEvents = isUserPremium.asFlow()
    }

    /**
     * Looks the id up in the English category list; for an unknown id the result is an empty
     * string.
     */
    fun getCategoryNameInEnglish(id: String): LiveData<String> =
        Transformations.map(wallpapersRepository.getAllCategories("en")) { categories ->
            categories.firstOrNull { it.category.id == id }?.catName?.catName ?: ""
        }

    /**
     * Seven wallpapers give three rows, the last holding one wallpaper and two nulls.
     */
    fun getAllWallpapersById(id: String): LiveData<List<Any>> =
        Transformations.map(wallpapersRepository.getAllWallpapersById(id), ::toTrios)
}
