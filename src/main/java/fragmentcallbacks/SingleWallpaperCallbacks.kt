package fragmentcallbacks

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.landetor.core.ads.AdsManager
import com.landetor.core.database.wallpapers.relations.WallpaperFullData
import com.landetor.wallpapers.ui.fragments.SingleWallpaperFragment
import kotlinx.coroutines.CoroutineScope
import o6.SingleWallpaperEvent
import utils.LanguageUtils

/** Loads the pager's category: its name and picture for the unlock dialog, its size and whether it needs unlocking. */
@Suppress("UNUSED_PARAMETER")
fun initialLoadCoroutine(fragment: SingleWallpaperFragment, unused: Any?): suspend CoroutineScope.() -> Unit = {
    fragment.categoryFullData = fragment.wallpapersRepository
        .getCategoryById(fragment.args.categoryId, LanguageUtils.getLanguageCode(fragment.requireContext()))
    fragment.wallpapersNumber = fragment.categoryFullData.category.number_of_wallpapers.toString()
    fragment.needsUnlock = fragment.inAppHelper.isPremium.value != true
}

/** The search's pager shows the wallpapers the search found. */
@Suppress("UNUSED_PARAMETER")
fun searchLoadCoroutine(fragment: SingleWallpaperFragment, unused: Any?): suspend CoroutineScope.() -> Unit = {
    fragment.viewModel.searchResults.value =
        fragment.wallpapersRepository.searchWallpapers(fragment.args.searchQuery)
}

/** Shows the set-as interstitial (within its cap). */
@Suppress("UNUSED_PARAMETER")
fun showAdCoroutine(fragment: SingleWallpaperFragment, type: AdsManager.AdModuleType, unused: Any?): suspend CoroutineScope.() -> Unit = {
    fragment.adsManager.showSetAsAd(type)
}

/** Once the pages are in, opens the page the user tapped (or the one shown before) and its previews. */
class AdsListCommitCallback(private val fragment: SingleWallpaperFragment, private val list: List<Any>) : Runnable {
    override fun run() {
        val index = if (fragment.lastPagerIndex >= 0) fragment.lastPagerIndex
        else list.indexOfFirst { it is WallpaperFullData && FragmentStateLambda(fragment.args.wallpaperId, 3).invoke(it) == true }
        fragment.viewBinding.viewPager.setCurrentItem(maxOf(index, 0), false)
        fragment.updatePreviews(fragment.viewBinding.viewPager.currentItem)
    }
}

class SingleWallpaperBackCallback(private val fragment: SingleWallpaperFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        fragment.findNavController().navigateUp()
    }
}

/**
 * 0, 6, 7, 8: the view model's events, for handleEvent; 1: an ad loaded, the ad pages are placed again among the shown wallpapers;
 * 2: the category's lock type; 3: a tap on a card of a locked category asks to unlock it; 5: the wallpapers, with the ad pages placed among them.
 */
class SingleWallpaperDataCallback(private val fragment: SingleWallpaperFragment, private val type: Int) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (type) {
            1 -> fragment.imagePagerAdapter.currentList.filterIsInstance<WallpaperFullData>().let { if (it.isNotEmpty()) fragment.addNativeAds(it) }
            2 -> (value as Int?)?.let { fragment.categoryLockType = it }
            3 -> if (fragment.needsUnlock && !fragment.unlockedOnce) fragment.handleLockedCategory()
            5 -> fragment.addNativeAds(value as List<Any>)
            else -> SingleWallpaperFragment.handleEvent(fragment, value as SingleWallpaperEvent)
        }
    }
}

/** Follows the swipe: the previews cross-fade while it scrolls, and a selected page becomes the current one. */
class WallpaperPageChangeCallback(private val fragment: SingleWallpaperFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        fragment.scrollingBackward = position < fragment.lastPagerIndex
        fragment.scrollOffset = if (fragment.scrollingBackward) -positionOffset else positionOffset
        fragment.updatePageAlpha(fragment.scrollOffset)
    }

    override fun onPageSelected(position: Int) {
        fragment.onPageSelected(position)
        fragment.lastPagerIndex = position
        fragment.updatePreviews(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        fragment.scrollStopped = state == ViewPager2.SCROLL_STATE_IDLE
    }
}
