/*
 * Keeps the category tapped last as observable state and leaves the click event itself to
 * CategoryViewModel; the premium status it reports is whatever purchaseLiveData was given.
 */
package p6

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import app.billing.BillingRepository
import com.landetor.core.database.wallpapers.relations.WallpaperFullCategoryData
import com.landetor.core.database.wallpapers.repository.WallpapersRepository
import com.landetor.wallpapers.ui.viewmodels.CategoryViewModel

/** The categories tab: a tap is posted on categoryEvents and kept as the selected category. */
class WallpaperCategoriesViewModel : CategoryViewModel() {
    lateinit var wallpapersRepository: WallpapersRepository
    lateinit var inAppHelper: BillingRepository
    lateinit var context: Context
    lateinit var purchaseLiveData: LiveData<Boolean>
    val categoryEvents get() = categoryClicks
    private val selectedCategory = MutableLiveData<WallpaperFullCategoryData>()

    fun selectedCategoryData(): LiveData<WallpaperFullCategoryData> = selectedCategory

    /**
     * purchaseLiveData must be assigned before this is called, or the lateinit read throws.
     */
    override fun premiumStatus() = purchaseLiveData

    override fun onCategoryClick(item: WallpaperFullCategoryData) {
        // Set before the click is passed on, so a listener of categoryEvents already reads this
        // item from selectedCategoryData().
        selectedCategory.value = item
        super.onCategoryClick(item)
    }
}
