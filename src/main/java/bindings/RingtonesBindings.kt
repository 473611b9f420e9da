/*
 * Hand-written bindings for the ringtones module's layouts. Most classes look up their views by id
 * once, at construction, through ModuleBinding.find, and expose them as fields. Included layouts
 * get their own nested binding built on the included view. Most layout variables are plain fields
 * with no effect. The search, single-ringtone and permissions bindings act in their setters: they
 * push data into views and, when the binding has a lifecycle owner, observe the view model's
 * LiveData and flows. FragmentHomeBinding, FragmentRingtonesBinding and SearchLabelListItemBinding
 * take their views as constructor arguments instead of finding them.
 */
package bindings

import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SearchView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bestringtonesapps.smsringtones.ringtones.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import searchresult.EmptySearchResult
import searchresult.FoundSearchResults
import searchresult.InitialSearchResult
import viewmodels.SearchViewModel
import viewmodels.PermissionsViewModel
import android.app.Activity
import androidx.fragment.app.Fragment
import com.landetor.core.database.ringtones.relations.RingtoneFullData

// The ringtones module's layouts, one binding each (see ModuleBinding). Variables the layouts
// declare are plain fields; the few that show something do it in their setters.

class FragmentLoadingBinding(root: View) : ModuleBinding(root) {
    /**
     * Views are found once, here at construction. Because the type is non-null, a missing id or a
     * view of another type makes the constructor throw.
     */
    val shimmerLayout: ShimmerFrameLayout = find(root, R.id.shimmerLayout)
    /**
     * A plain field: setting it updates no view.
     */
    var viewModel: Any? = null
}

/**
 * Finds nothing itself. The caller passes in views already located, and viewModel is a plain
 * constructor property.
 */
class FragmentHomeBinding(
    root: View,
    @JvmField val goProButton: Button,
    @JvmField val homeButton: Button,
    @JvmField val fixedBottomWrapper: RelativeLayout,
    @JvmField val networkStatusText: TextView,
    @JvmField val networkStatusBar: ConstraintLayout,
    @JvmField val coordinatorLayout: CoordinatorLayout,
    @JvmField val bottomNavigation: BottomNavigationView,
    var viewModel: Any?
) : ModuleBinding(root) {
    companion object {
        /**
         * Exposed to Java as a static field of FragmentHomeBinding.
         */
        @JvmField
        val viewsWithIds = SparseIntArray().apply {
            // Each view id maps to its slot in the array ModuleBinding.map returns. With
            // networkStatusBar at 9, that array needs at least 10 entries.
            put(R.id.goProButton, 1)
            put(R.id.homeButton, 2)
            put(R.id.bottomNavigation, 3)
            put(R.id.networkStatusText, 4)
            put(R.id.nav_host_container, 7)
            put(R.id.fixedBottomWrapper, 8)
            put(R.id.networkStatusBar, 9)
        }
    }
}

/** The category list of fragment_categories. */
class CategoriesLayout(val recyclerCategories: RecyclerView)

class FragmentCategoriesBinding(root: View) : ModuleBinding(root) {
    /**
     * Wraps the recycler so callers reach it as categoriesLayout.recyclerCategories.
     */
    val categoriesLayout = CategoriesLayout(find(root, R.id.recyclerCategories))
    val withPromoHelper: com.landetor.classes.ui.customview.PromoNotificationView = find(root, R.id.withPromoHelper)
    var viewModel: Any? = null
}

class CategoryListItemBinding(root: View) : ModuleBinding(root) {
    val rootLayout: View = root
    val titleText: TextView = find(root, R.id.titleText)
    val numberText: TextView = find(root, R.id.numberText)
    val lockIcon: ImageView = find(root, R.id.lockIcon)
}

class RingtoneListItemBinding(root: View) : ModuleBinding(root) {
    val rootLayout: View = root
    val indexText: TextView = find(root, R.id.indexText)
    val titleText: TextView = find(root, R.id.titleText)
    val durationText: TextView = find(root, R.id.durationText)
    val lockIcon: ImageView = find(root, R.id.lockIcon)
    val secondaryIcon: ImageView = find(root, R.id.secondaryIcon)
    val moreButton: ImageView = find(root, R.id.moreButton)
    val badge: View = find(root, R.id.badge)
}

/**
 * Only a holder for the list's RecyclerView, with no binding behaviour or root of its own.
 */
class RingtonesListBinding(@JvmField val recyclerView: RecyclerView)

/**
 * ringtonesList is nullable, so callers must handle its absence; the other views arrive non-null.
 */
class FragmentRingtonesBinding(
    bindingComponent: Any?,
    root: View,
    @JvmField val ringtonesList: RingtonesListBinding?,
    @JvmField val constraintLayout: ConstraintLayout
) : ModuleBinding(root) {
    val noConnection: View = find(root, R.id.noConnection)
    val progressBar: ProgressBar = find(root, R.id.progressBar)

    companion object {
        @JvmField
        val viewsWithIds = SparseIntArray().apply { put(R.id.ringtonesList, 1) }
    }
}

class ViewFavoritesListBinding(root: View) : ModuleBinding(root) {
    val recyclerView: RecyclerView = find(root, R.id.recyclerView)
}

/**
 * Exposes only root; no views are looked up in it.
 */
class ViewFavoriteListEmptyBinding(root: View) : ModuleBinding(root)

/** The header of fragment_favorites. */
class FavoritesHeader(val backButton: View)

class FragmentFavoritesBinding(root: View) : ModuleBinding(root) {
    val header = FavoritesHeader(find(root, R.id.backButton))
    /**
     * Each include is found by its id first. The nested binding then searches only inside that
     * included view, so the same ids can occur in several includes.
     */
    val content = ViewFavoritesListBinding(find(root, R.id.content))
    val emptyList = ViewFavoriteListEmptyBinding(find(root, R.id.emptyList))
    var viewModel: Any? = null
}

class SearchResultsInitialStateBinding(root: View) : ModuleBinding(root) {
    val categoriesRecycler: RecyclerView = find(root, R.id.categoriesRecycler)
}

class SearchResultsEmptyQueryStateBinding(root: View) : ModuleBinding(root)

class SearchResultsFoundResultsStateBinding(root: View) : ModuleBinding(root) {
    val recyclerView: RecyclerView = find(root, R.id.recyclerView)
}

class SearchResultsNoResultsStateBinding(root: View) : ModuleBinding(root)

class FragmentSearchBinding(root: View) : ModuleBinding(root) {
    val searchView: SearchView = find(root, R.id.searchView)
    val categoriesInclude = SearchResultsInitialStateBinding(find(root, R.id.categoriesInclude))
    val emptyQueryState = SearchResultsEmptyQueryStateBinding(find(root, R.id.emptyQueryState))
    val searchResults = SearchResultsFoundResultsStateBinding(find(root, R.id.searchResults))
    val emptyBackground2: View = find(root, R.id.emptyBackground2)
    val skeletonRv: View = find(root, R.id.skeletonRv)
    var fragment: Any? = null

    /** The layout shows the view model's search state; the most popular categories while the query is empty. */
    var searchViewModel: Any? = null
        set(value) {
            // Stored first, so the value is kept even when no observation starts below.
            field = value
            // Observation needs the lifecycle owner. Set lifecycleOwner before assigning this, or
            // the value is only stored.
            val owner = lifecycleOwner ?: return
            (value as SearchViewModel).initialCategories.observe(owner) { (categoriesInclude.categoriesRecycler.adapter as z5.CategoriesAdapter).submitList(it) }
            // Launched in the owner's lifecycleScope, so collection stops when the owner is
            // destroyed.
            owner.lifecycleScope.launch {
                (value as SearchViewModel).searchState.collect { state ->
                    categoriesInclude.root.visibility = if (state == InitialSearchResult || state == EmptySearchResult) View.VISIBLE else View.GONE
                    emptyQueryState.root.visibility = if (state == EmptySearchResult) View.VISIBLE else View.GONE
                    searchResults.root.visibility = if (state == FoundSearchResults) View.VISIBLE else View.GONE
                }
            }
        }
}

/**
 * Like FragmentHomeBinding, takes its views as arguments instead of finding them.
 */
class SearchLabelListItemBinding(
    bindingComponent: Any?,
    root: View,
    @JvmField val textView: TextView,
    @JvmField val constraintLayout: ConstraintLayout
) : ModuleBinding(root) {
    var labelValue: String? = null
        set(value) {
            field = value
            // Pushed to the view on every assignment; null shows empty text.
            textView.text = value
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SearchLabelListItemBinding =
            DataBindingUtil.inflate(inflater, R.layout.search_label_list_item, parent, attachToParent)
    }
}

class FragmentSingleRingtoneBinding(root: View) : ModuleBinding(root) {
    val visualizer: View = find(root, R.id.visualizer)
    val popupOverlay: View = find(root, R.id.popupOverlay)
    /**
     * Included player and set-as layouts, each searched only within its own include.
     */
    val playerControls = ViewSingleRingtonePlayerBinding(find(root, R.id.playerControls))
    val setAsButtons = ViewSingleRingtoneSetAsOptionsBinding(find(root, R.id.setAsButtons))
    var viewModel: Any? = null
    var isFavorite: Boolean? = null

    /** The ringtone shown: its name. */
    var ringtoneFullData: RingtoneFullData? = null
        set(value) {
            field = value
            // Looked up on each assignment. A null ringtoneFullData or ringtone clears the name.
            find<TextView>(root, R.id.ringtoneName).text = value?.ringtone?.name
        }
}

class ViewSingleRingtonePlayerBinding(root: View) : ModuleBinding(root) {
    val btnPlay: ImageView = find(root, R.id.btnPlay)
    val svInSingleRingtone: View = find(root, R.id.svInSingleRingtone)
    val durationText: TextView = find(root, R.id.durationText)
}

class ViewSingleRingtoneSetAsOptionsBinding(root: View) : ModuleBinding(root) {
    val setAsBtnRingtone: View = find(root, R.id.setAsBtnRingtone)
    val setAsBtnAlarm: View = find(root, R.id.setAsBtnAlarm)
    val btnNotification: View = find(root, R.id.btnNotification)
    val ivBtnContacts: View = find(root, R.id.ivBtnContacts)
    val btnDownload: View = find(root, R.id.btnDownload)
    val downloadPopup: View = find(root, R.id.downloadPopup)
}

/**
 * Density variants of the set-as layout; nothing is looked up in them.
 */
class ViewSingleRingtoneSetAsOptionsXhdpiBinding(root: View) : ModuleBinding(root)

class ViewSingleRingtoneSetAsOptionsXxhdpiBinding(root: View) : ModuleBinding(root)

class BottomSheetPermissionsItemsBinding(root: View) : ModuleBinding(root) {
    val containerInternetPermission: View = find(root, R.id.containerInternetPermission)
    val containerPhonePermissions: View = find(root, R.id.containerPhonePermissions)
    val containerContacts: View = find(root, R.id.containerContacts)
    var fragment: Fragment? = null
    var activity: Activity? = null

    /** Each row's allow button asks the view model; a denial that needs the app's settings shows the row's message. */
    var viewModel: PermissionsViewModel? = null
        set(value) {
            field = value
            // Each allow button sends its own request code: allowStorage sends 2000, allowContacts
            // 2001 and allowSettings 2002.
            for ((button, code) in listOf(R.id.allowSettings to 2002, R.id.allowStorage to 2000, R.id.allowContacts to 2001))
                // Listeners are set before the owner check and read activity and fragment at tap
                // time. Both must be set by then, or the tap throws.
                find<View>(root, button).setOnClickListener { value!!.requestPermission(activity!!, code, fragment!!) }
            // Without a lifecycle owner the denied messages are never updated. With an owner,
            // assigning null throws on the next line.
            val owner = lifecycleOwner ?: return
            // Each denied message shows while its LiveData holds true; the settings row has no
            // such message.
            value!!.externalStorageDontShowPermission.observe(owner) { find<View>(root, R.id.storageDenied).visibility = if (it) View.VISIBLE else View.GONE }
            value.contactsDontShowPermission.observe(owner) { find<View>(root, R.id.contactsDenied).visibility = if (it) View.VISIBLE else View.GONE }
        }
}

class FullscreenPremiumBinding(root: View) : ModuleBinding(root) {
    val unlockLabel: TextView = find(root, R.id.unlockLabel)
    val restorePurchase: Button = find(root, R.id.restorePurchase)
    val yearlySubButton = ProductButton(find(root, R.id.yearlySubButton))
    val monthlyPro = ProductButton(find(root, R.id.monthlyPro))
    val maybeLater = ProductButton(find(root, R.id.maybeLater))
    val imgBtnClose: ImageView = find(root, R.id.imgBtnClose)
    var viewModel: Any? = null

    /** An included product button (view_premium_product_button). */
    class ProductButton(val root: View) {
        val tvProductBtn: TextView = find(root, R.id.tvProductBtn)
    }
}

/**
 * Rewarded-video layout variants with no views looked up.
 */
class ViewWatchRewardedVideoVar1Binding(root: View) : ModuleBinding(root)

class ViewWatchRewardedVideoVar2Binding(root: View) : ModuleBinding(root)

class ViewWatchRewardedVideoVar3Binding(root: View) : ModuleBinding(root)
