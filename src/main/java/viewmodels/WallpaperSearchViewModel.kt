/*
 * Adds wallpaper search state to the wallpaper module's CategoryViewModel. LoadCategoriesTask and
 * SearchTask write these StateFlows, and SearchTask compares lastQuery with its own query so that
 * a late result is dropped. resetEvent is observed forever from init and released in onCleared,
 * and any value set on it puts searchResults back to null. Wallpaper taps go out on
 * wallpaperClicks.
 */
package viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.billing.BillingRepository
import com.landetor.core.database.wallpapers.entity.Wallpaper
import com.landetor.core.database.wallpapers.repository.WallpapersRepository
import com.landetor.wallpapers.ui.viewmodels.CategoryViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The wallpaper search: searchResults is null before a query, else the labelled categories and
 * rows of four wallpapers that match it. Taps on categories and wallpapers go out on clicks.
 */
class WallpaperSearchViewModel : CategoryViewModel() {
    lateinit var wallpapersRepository: WallpapersRepository
    lateinit var inAppHelper: BillingRepository
    lateinit var appContext: Context
    lateinit var premiumStatus: LiveData<Boolean>
    var lastQuery = ""
    val isSearching = MutableStateFlow(false)
    val searchResults = MutableStateFlow<List<Any>?>(null)
    val topCategories = MutableStateFlow<List<Any>>(emptyList())
    /**
     * One buffered slot lets a tap wait for a slow collector. tryEmit never suspends, so a second
     * tap is dropped while the slot is full.
     */
    val wallpaperClicks = MutableSharedFlow<Wallpaper>(extraBufferCapacity = 1)
    val resetEvent = MutableLiveData<Any>()
    private val resetObserver = Observer<Any> { searchResults.value = null }

    init {
        resetEvent.observeForever(resetObserver)
    }

    fun uiStateLiveData(): LiveData<Any> = resetEvent

    fun isUserPremium(): LiveData<Boolean> = premiumStatus

    override fun premiumStatus() = premiumStatus

    fun onWallpaperClick(wallpaper: Wallpaper?) {
        // A null wallpaper is ignored.
        if (wallpaper != null) wallpaperClicks.tryEmit(wallpaper)
    }

    /**
     * Removing the observer here ends the observeForever started in init. Without it, the LiveData
     * would keep a reference to this view model.
     */
    override fun onCleared() {
        resetEvent.removeObserver(resetObserver)
    }
}
