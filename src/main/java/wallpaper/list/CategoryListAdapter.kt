/*
 * Shows a RecyclerView list that mixes wallpaper categories with native ads. getItemViewType maps
 * each item's runtime type to a view type, onCreateViewHolder picks a holder for that type, and
 * onBindViewHolder checks the type again before filling the holder. Category rows read premium
 * status from the shared view model to decide on the lock badge, and ad rows ask the ads manager
 * whether the ad may be shown. List diffing uses the category identity and content comparators
 * passed to the base adapter.
 */
package wallpaper.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bestringtonesapps.smsringtones.R
import com.landetor.common.ui.base.BaseListAdapter
import com.landetor.common.ui.constants.CategoryLockTypeEnum
import com.landetor.core.ads.AdsManager
import com.landetor.core.database.wallpapers.relations.WallpaperFullCategoryData
import com.landetor.core.utils.Logger
import com.landetor.wallpapers.ui.adapter.CategoryItemView.CATEGORY
import com.landetor.wallpapers.ui.adapter.CategoryItemView.ERROR
import com.landetor.wallpapers.ui.adapter.CategoryItemView.NATIVE_AD
import com.landetor.wallpapers.ui.viewmodels.CategoryViewModel
import com.landetor.core.ads.nativeads.BaseNativeAd
import ui.nativead.viewholder.NativeAdViewHolder
import wallpaper.holder.CategoryViewHolder

/**
 * Items are typed Any so categories and ads can share one list; the comparators passed to the base
 * adapter match categories by category id and ads by ad id, then compare contents by equality.
 */
class CategoryListAdapter(
    val context: Context, val viewModel: CategoryViewModel, val adsManager: AdsManager,
) : BaseListAdapter<Any, RecyclerView.ViewHolder>(ItemComparator.CATEGORY_ID_CHECK, ItemComparator.CATEGORY_CONTENT_CHECK) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return when {
            viewType == CATEGORY.type -> {
                Logger.debug()
                CategoryViewHolder(inflater, parent)
            }

            viewType == NATIVE_AD.type -> {
                Logger.debug(NATIVE_AD)
                NativeAdViewHolder(inflater, parent)
            }

            else -> {
                // Any other type, including the error type, also gets a category holder;
                // onBindViewHolder leaves that holder unbound because its last branch only logs.
                CategoryViewHolder(inflater, parent)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null item, or any type other than the two listed, maps to the error type because both
        // is checks fail.
        return when (getItem(position)) {
            is WallpaperFullCategoryData -> {
                CATEGORY.type
            }

            is BaseNativeAd -> {
                NATIVE_AD.type
            }

            else -> {
                ERROR.type
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        Logger.tag(CategoryListAdapter::class.java.name)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Logger.debug()
        when {
            getItemViewType(position) == CATEGORY.type -> {
                val item = getItem(position)
                if (item != null && holder is CategoryViewHolder) {
                    val categoryWallpaper = item as WallpaperFullCategoryData
                    holder.bind(viewModel, categoryWallpaper)
                    val categoryBinding = holder.binding
                    // The label's {ITEM_NUMBER} token is replaced with the category's count, so a
                    // count of 24 puts "24" where the token stands in the localized string.
                    categoryBinding.numberOfWallpapersText.text = categoryBinding.numberOfWallpapersText.context.getString(
                        R.string.item_number_wallpapers_label
                    ).replace(
                        "{ITEM_NUMBER}",
                        categoryWallpaper.category.number_of_wallpapers.toString()
                    )
                    // The badge shows only when premium status is not true and the lock type
                    // equals the premium value; a null status counts as not premium, and free,
                    // video-locked or unrecognized lock types hide it. Every branch sets
                    // visibility because a recycled holder keeps the value from the item it last
                    // showed.
                    if (viewModel.premiumStatus().value == true) {
                        categoryBinding.premiumLock.visibility = View.GONE
                    } else if (categoryWallpaper.category.lock_type == CategoryLockTypeEnum.FREE.value) {
                        categoryBinding.premiumLock.visibility = View.GONE
                    } else if (categoryWallpaper.category.lock_type == CategoryLockTypeEnum.VIDEO_LOCK.value) {
                        categoryBinding.premiumLock.visibility = View.GONE
                    } else if (categoryWallpaper.category.lock_type == CategoryLockTypeEnum.PREMIUM.value) {
                        categoryBinding.premiumLock.visibility = View.VISIBLE
                    } else {
                        categoryBinding.premiumLock.visibility = View.GONE
                    }
                }
            }

            getItemViewType(position) == NATIVE_AD.type -> {
                val item = getItem(position)
                if (item != null && holder is NativeAdViewHolder) {
                    val nativeAdItem = item as BaseNativeAd
                    if (adsManager.canShowNativeAd(nativeAdItem)) {
                        val nativeAdWrapper = holder.binding.nativeAdWrapper
                        // A view can have only one parent, so adding an ad that is still attached
                        // elsewhere would throw; when the ad view has no parent the cast fails and
                        // that exception is swallowed, letting the first bind go on.
                        val adView = nativeAdItem.getAdView()

                        // Detach the ad view from its previous parent before adding it here
                        try {
                            (adView!!.parent as ViewGroup).removeView(adView)
                        } catch (ignore: java.lang.Exception) {
                        }
                        // Clearing the wrapper drops any ad view left from the item this recycled
                        // holder last showed, so the wrapper holds only the current ad.
                        try {
                            nativeAdWrapper.removeAllViews()
                        } catch (ignore: java.lang.Exception) {
                        }
                        nativeAdWrapper.addView(adView)
                        holder.binding.nativeAdWrapper.visibility = View.VISIBLE
                    } else {
                        // When the manager refuses the ad, the row stays in the list but its
                        // wrapper is hidden.
                        holder.binding.nativeAdWrapper.visibility = View.GONE
                    }
                }

            }

            else -> {
                // Error-type rows only log, so their holder keeps whatever it displayed before.
                Logger.debug()
            }
        }
    }
}
