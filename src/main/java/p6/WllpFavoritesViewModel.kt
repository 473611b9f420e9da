/*
 * Serves the favorites screen once setup has run: the favorite wallpapers come as rows of three
 * and the premium state as a Flow, and a tap opens the pager in its favorites mode.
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

/** The favorite wallpapers, in rows of three. */
class WllpFavoritesViewModel : WallpaperListViewModel() {
    lateinit var favoritesData: LiveData<List<Any>>
    lateinit var removeAdsLiveData: Flow<Boolean>
    override val openWallpaperAction = R.id.action_wllpFavoritesFragment_to_singleWallpaperFragment
    override val pagerType = SingleWallpaperFragType.FROM_FAVORITES.type

    fun setup(wallpapersRepository: WallpapersRepository, billingRepository: BillingRepository) {
        // Each change to the favorites yields a new row list, so two favorites give one row with a
        // null third slot.
        favoritesData = Transformations.map(wallpapersRepository.getFavorites(), ::toTrios)
        removeAdsLiveData = billingRepository.purchasesLiveData.asFlow()
    }
}
