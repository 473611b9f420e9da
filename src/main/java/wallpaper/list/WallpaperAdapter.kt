/*
 * Serves one RecyclerView adapter for three screens, chosen by which constructor runs. Mode 0 is a
 * pager of single wallpapers and native ads. Mode 1 is a list of three-wallpaper rows and native
 * ads. Mode 2 shows search results that mix categories, four-wallpaper rows and text labels. Every
 * override branches on viewMode: getItemViewType maps each item's class to a view type,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder (or bindItem in mode 1)
 * checks the holder's class, casts the item and fills the binding. The untyped viewModel and
 * adsManager fields are cast back per branch, so each mode must only receive items of its own
 * kinds.
 */
package wallpaper.list

import ui.nativead.viewholder.NativeAdPagerViewHolder
import ui.nativead.viewholder.NativeAdViewHolder
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingUtil
import app.wallpapers.databinding.WllpQuartetListItemBinding
import com.landetor.common.ui.base.BaseListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bestringtonesapps.smsringtones.R
import com.landetor.common.ui.constants.CategoryLockTypeEnum
import com.landetor.core.ads.AdsManager
import ui.nativead.list.WallpaperNativeAd
import ui.nativead.list.WallpaperListNativeAd
import com.landetor.core.database.wallpapers.relations.WallpaperFullCategoryData
import com.landetor.core.database.wallpapers.relations.WallpaperFullData
import com.landetor.wallpapers.ui.adapter.SearchViewItem
import com.landetor.wallpapers.ui.adapter.ViewPagerAdapterView
import com.landetor.wallpapers.ui.adapter.WallpaperItemView
import holders.SearchCategoryViewHolder
import holders.SearchLabelViewHolder
import holders.WallpaperPagerViewHolder
import holders.WallpaperQuartetViewHolder
import holders.WallpaperViewHolder
import n6.WallpaperListViewModel
import com.landetor.core.utils.Logger
import com.landetor.wallpapers.ui.viewmodels.SingleWallpaperViewModel
import viewmodels.WallpaperSearchViewModel

@Suppress("SENSELESS_COMPARISON")
class WallpaperAdapter : BaseListAdapter<Any, ViewHolder> {

    /**
     * Set to 0 by the pager constructor, 1 by the list constructor and 2 by the search
     * constructor, and never changed afterwards; every override reads it to pick its branch.
     */
    @JvmField
    val viewMode: Int
    /**
     * Holds an AdsManager in modes 0 and 1, where it is cast back before canShowNativeAd is
     * called; the search constructor stores its Context here, and no search branch reads the
     * field.
     */
    @JvmField
    val adsManager: Any
    /**
     * Each branch casts this back to the type its own constructor accepted: WallpaperSearchViewModel
     * for search and WallpaperListViewModel for the list.
     */
    @JvmField
    val viewModel: Any

    constructor(
        context: Context,
        searchViewModel: WallpaperSearchViewModel
    ) : super(
        ItemComparator.MIXED_ID_CHECK,
        ItemComparator.MIXED_CONTENT_CHECK
    ) {
        // Mode 2: the list may mix WallpaperFullCategoryData, WallpaperQuartet and String items,
        // which getItemViewType tells apart.
        viewMode = 2
        adsManager = context
        this.viewModel = searchViewModel
    }

    /**
     * List view
     */
    constructor(
        viewModel: WallpaperListViewModel,
        adsManager: AdsManager
    ) : super(
        ItemComparator.AD_ID_CHECK,
        ItemComparator.AD_CONTENT_CHECK
    ) {
        // Mode 1 expects WallpaperTrio and WallpaperListNativeAd items; bindItem casts viewModel
        // back to WallpaperListViewModel.
        viewMode = 1
        this.viewModel = viewModel
        this.adsManager = adsManager
        Logger.tag(WallpaperAdapter::class.java.name)
    }

    /**
     * Pager View
     */
    constructor(
        adsManager: AdsManager,
        viewModel: SingleWallpaperViewModel
    ) : super(
        ItemComparator.WALLPAPER_ID_CHECK,
        ItemComparator.WALLPAPER_CONTENT_CHECK
    ) {
        // Mode 0 expects WallpaperFullData and WallpaperNativeAd items; no pager branch reads
        // viewModel.
        this.viewMode = 0
        this.adsManager = adsManager
        this.viewModel = viewModel
        Logger.tag("ImagePagerAdapter")
    }

    /**
     * The viewType comes from getItemViewType in the same mode. An ERROR or unknown type still
     * gets a holder: the wallpaper holder in modes 0 and 1, and the label holder in search mode.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater,
        viewType: Int
    ): ViewHolder {
        when (viewMode) {
            0 -> {
                return if (viewType == ViewPagerAdapterView.WALLPAPER.type) {
                    WallpaperPagerViewHolder(inflater, parent)
                } else if (viewType == ViewPagerAdapterView.NATIVE_AD.type) {
                    // attachToParent is false because RecyclerView adds the item view to its
                    // parent itself.
                    NativeAdPagerViewHolder(
                        DataBindingUtil.inflate(
                            inflater,
                            R.layout.native_ad_viewpager_item, parent,
                            false
                        )
                    )

                } else {
                    WallpaperPagerViewHolder(inflater, parent)
                }
            }
            1 -> {
                return if (viewType == WallpaperItemView.WALLPAPER.type) {
                    Logger.debug()
                    WallpaperViewHolder(inflater, parent)
                } else if (viewType == WallpaperItemView.NATIVE_AD.type) {
                    Logger.debug()
                    NativeAdViewHolder(inflater, parent)
                } else {
                    Logger.debug()
                    WallpaperViewHolder(inflater, parent)
                }
            }
            else -> {
                return when (viewType) {
                    SearchViewItem.CATEGORY_ITEM.type -> {
                        SearchCategoryViewHolder(inflater, parent)
                    }
                    SearchViewItem.WALLPAPER_QUARTET_ITEM.type -> {
                        // Uses the generated binding directly, with the same no-attach rule as the
                        // other inflations.
                        WallpaperQuartetViewHolder(
                            WllpQuartetListItemBinding.inflate(
                                inflater,
                                parent, false
                            )
                        )
                    }
                    SearchViewItem.LABEL_ITEM.type -> {
                        SearchLabelViewHolder(inflater, parent)
                    }
                    else -> {
                        // Default fallback UI
                        SearchLabelViewHolder(inflater, parent)
                    }
                }
            }
        }
    }

    /**
     * Pager mode counts currentList directly, while the other modes defer to the base adapter.
     */
    override fun getItemCount(): Int {
        return when (viewMode) {
            0 -> {
                currentList.size
            }
            else -> {
                super.getItemCount()
            }
        }
    }

    /**
     * The view type comes only from the item's runtime class. The holder built in onCreateViewHolder
     * must match the cast made when binding.
     */
    override fun getItemViewType(position: Int): Int {
        when (viewMode) {
            0 -> {
                // For example, a pager list of [WallpaperFullData, WallpaperNativeAd] gives the
                // types WALLPAPER and NATIVE_AD, which select WallpaperPagerViewHolder and
                // NativeAdPagerViewHolder.
                val dataItem = getItem(position)
                return if (dataItem is WallpaperFullData) {
                    ViewPagerAdapterView.WALLPAPER.type
                } else if (dataItem is WallpaperNativeAd) {
                    ViewPagerAdapterView.NATIVE_AD.type
                } else {
                    ViewPagerAdapterView.ERROR.type
                }
            }
            1 -> {
                val dataItem = getItem(position)
                // For example, a list of [WallpaperTrio, WallpaperListNativeAd, WallpaperTrio]
                // gives WALLPAPER, NATIVE_AD, WALLPAPER.
                return if (dataItem is WallpaperTrio) {
                    WallpaperItemView.WALLPAPER.type
                } else if (dataItem is WallpaperListNativeAd) {
                    WallpaperItemView.NATIVE_AD.type
                } else {
                    WallpaperItemView.ERROR.type
                }
            }
            else -> {
                val dataItem = getItem(position)
                return if (dataItem is WallpaperFullCategoryData) {
                    SearchViewItem.CATEGORY_ITEM.type
                } else if (dataItem is WallpaperQuartet) {
                    SearchViewItem.WALLPAPER_QUARTET_ITEM.type
                } else if (dataItem is String) {
                    SearchViewItem.LABEL_ITEM.type
                } else {
                    SearchViewItem.LABEL_ITEM.type
                }
            }
        }
    }

    /**
     * Only search mode reacts here, by tagging the logger with the class name.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        when (viewMode) {
            2 -> {
                Logger.tag(WallpaperAdapter::class.java.name)
            }
        }
    }

    /**
     * Mode 0 binds inline from currentList, mode 1 delegates to bindItem, and search mode derives
     * the type again from the position and binds only when the holder's class matches that type.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (viewMode) {
            0 -> {
                if (holder is WallpaperPagerViewHolder) {
                    // The cast relies on getItemViewType having returned WALLPAPER for this
                    // position. executePendingBindings applies the new wallpaper at once rather
                    // than on the next frame, so a recycled page does not show the old one.
                    val dataItem = currentList[position] as WallpaperFullData
                    holder.binding.wallpaper = dataItem
                    holder.binding.executePendingBindings()
                    // setOnClickListener replaces any listener left from an earlier bind of this
                    // recycled holder.
                    holder.binding.cardView.setOnClickListener(ClickHandler(this, 0))
                } else if (holder is NativeAdPagerViewHolder) {
                    val dataItem = currentList[position] as WallpaperNativeAd

                    // The ad view is attached only once the ad is ready. Otherwise the wrapper is
                    // hidden, so a recycled page shows no earlier ad.
                    if ((adsManager as AdsManager).canShowNativeAd(dataItem)) {
                        val nativeAdContainer =
                            holder.binding.nativeAdWrapper
                        // The ad view belongs to the ad item, not the holder, so the same view can
                        // move from one holder to another as pages are recycled.
                        val adView = dataItem.getAdView()

                        // Remove the adView from its previous parent if it has one
                        try {
                            // A View can have only one parent, and addView throws if it already
                            // has one, so the ad view is detached from its old container first.
                            val parent = adView!!.parent
                            if (parent != null) {
                                (parent as ViewGroup).removeView(adView)
                            }
                        } catch (e: Exception) {
                        }

                        // Add the adView to nativeAdContainer
                        try {
                            // Clearing the container drops any ad view left from an earlier bind
                            // of this holder before the current one is added.
                            nativeAdContainer.removeAllViews()
                        } catch (e: Exception) {
                        }
                        nativeAdContainer.addView(adView)
                        holder.binding.nativeAdWrapper.visibility = View.VISIBLE
                    } else {
                        holder.binding.nativeAdWrapper.visibility = View.GONE
                    }
                }
            }

            1 -> {
                bindItem(holder, position)
            }
            else -> {
                // The type is derived again from the position rather than read from the holder, so
                // the holder class checks below guard each cast.
                val itemViewType = getItemViewType(position)
                when (itemViewType) {
                    SearchViewItem.CATEGORY_ITEM.type -> {
                        val item = getItem(position)
                        if (item != null && holder is SearchCategoryViewHolder) {
                            val dataItem = item as WallpaperFullCategoryData
                            holder.bind(viewModel as WallpaperSearchViewModel, dataItem)

                            // Fills the {ITEM_NUMBER} placeholder in the string resource with the
                            // category's count; for example, a count of 42 puts "42" in place of
                            // the placeholder. The category must be non-null.
                            holder.binding.categoryDescription.text =
                                holder.binding.categoryDescription.context.getString(R.string.item_number_wallpapers_label)
                                    .replace("{ITEM_NUMBER}", dataItem.category!!.number_of_wallpapers.toString())

                            // A null premium value counts as not premium. Premium users see no
                            // lock on any category. Otherwise only PREMIUM shows the icon, and
                            // FREE, VIDEO_LOCK and unknown values hide it. Every path sets
                            // visibility, so a recycled holder never keeps the icon from an
                            // earlier category.
                            if ((viewModel as WallpaperSearchViewModel).isUserPremium().value == true) {
                                holder.binding.lockIcon.visibility = View.GONE
                            } else {
                                when (dataItem.category!!.lock_type) {
                                    CategoryLockTypeEnum.FREE.value -> {
                                        holder.binding.lockIcon.visibility = View.GONE
                                    }
                                    CategoryLockTypeEnum.VIDEO_LOCK.value -> {
                                        holder.binding.lockIcon.visibility = View.GONE
                                    }
                                    CategoryLockTypeEnum.PREMIUM.value -> {
                                        holder.binding.lockIcon.visibility = View.VISIBLE
                                    }
                                    else -> {
                                        holder.binding.lockIcon.visibility = View.GONE
                                    }
                                }
                            }
                        }
                    }
                    SearchViewItem.WALLPAPER_QUARTET_ITEM.type -> {
                        val item = getItem(position)
                        if (item != null && holder is WallpaperQuartetViewHolder) {
                            // Both the row data and the search view model go through data binding,
                            // and are applied immediately.
                            holder.binding.wallpaperQuartet = item as WallpaperQuartet
                            holder.binding.viewModel = viewModel as WallpaperSearchViewModel
                            holder.binding.executePendingBindings()
                        }
                    }
                    SearchViewItem.LABEL_ITEM.type -> {
                        val item = getItem(position)
                        if (item != null && holder is SearchLabelViewHolder) {
                            // The label text is the String item itself.
                            holder.binding.titleView.text = item as String
                            holder.binding.executePendingBindings()
                        }
                    }
                    else -> {
                        Logger.debug()
                    }
                }
            }
        }
    }

    /**
     * Binds mode 1 items in the same way as search mode: it derives the type, checks the holder's
     * class, then casts the item.
     */
    private fun bindItem(holder: ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        when (itemViewType) {
            WallpaperItemView.WALLPAPER.type -> {
                val item = getItem(position)
                if (item != null && holder is WallpaperViewHolder) {
                    holder.binding.viewModel = viewModel as WallpaperListViewModel
                    holder.binding.wallpaperTrio = item as WallpaperTrio
                    holder.binding.executePendingBindings()
                }
            }
            WallpaperItemView.NATIVE_AD.type -> {
                val item = getItem(position)
                if (item != null && holder is NativeAdViewHolder) {
                    val dataItem = item as WallpaperListNativeAd
                    // The ad view moves into the holder exactly as in pager mode: it is detached
                    // from its old parent, the container is cleared, and the view is added. If the
                    // ad cannot be shown, the wrapper is hidden.
                    if ((adsManager as AdsManager).canShowNativeAd(dataItem)) {
                        val nativeAdContainer = holder.binding.nativeAdWrapper
                        val adView = dataItem.getAdView()

                        // Remove the adView from its previous parent if it has one
                        try {
                            val parent = adView!!.parent
                            if (parent != null) {
                                (parent as ViewGroup).removeView(adView)
                            }
                        } catch (e: Exception) {
                        }

                        // Add the adView to nativeAdContainer
                        try {
                            nativeAdContainer.removeAllViews()
                        } catch (e: Exception) {
                        }
                        nativeAdContainer.addView(adView)
                        holder.binding.nativeAdWrapper.visibility = View.VISIBLE
                    } else {
                        holder.binding.nativeAdWrapper.visibility = View.GONE
                    }
                }
            }
            else -> {
                // For ERROR or unknown types, only a warning is logged, and the holder keeps
                // whatever it showed before.
                Logger.warn()
            }
        }
    }
}
