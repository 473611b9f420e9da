package app.navigation

import androidx.lifecycle.Observer
import com.landetor.core.ads.nativeads.BaseNativeAd.NativeAdScreenType
import com.landetor.core.database.ringtones.relations.CategoryFullData
import com.landetor.ringtones.ui.fragments.CategoryFragment

/**
 * CategoryFragment's observers; the index says which source fired: 0 the categories, 1 the list
 * state, 2 the premium state, 3 the ads, 4 the app's events, 5 the rewarded video.
 */
class CategoriesObserver(val fragment: CategoryFragment, val mode: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> @Suppress("UNCHECKED_CAST") fragment.viewAdapter.submitList(
                fragment.adsManager.withListAds(value as List<CategoryFullData>?, NativeAdScreenType.RINGTONE_LIST_NATIVE))
            // The lock icons follow the premium state
            2 -> fragment.viewAdapter.setIsPremiumActive(value == true)
            // The rows show what the state, the ads or an event changed
            else -> fragment.viewAdapter.notifyDataSetChanged()
        }
    }
}

/** CategoryFragment's premium observer bound to its view: the lock icons follow the premium state. */
class PremiumStateObserver(val fragment: CategoryFragment, val mode: Int) : Observer<Boolean> {
    override fun onChanged(premium: Boolean?) = fragment.viewAdapter.setIsPremiumActive(premium == true)
}
