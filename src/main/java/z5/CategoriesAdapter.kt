/*
 * Adapter over a mixed list of ringtone categories, ringtones and native ads. The diff treats two
 * items as the same row when their keys match (an id for categories and ringtones, the item itself
 * otherwise) and as unchanged when they are equal. The view type is chosen from the item's class,
 * the holder is built for that type, and binding dispatches on the holder's class. The premium
 * flag lives in the shared view model that every holder receives.
 */
package z5

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.landetor.common.ui.base.BaseListAdapter
import com.landetor.core.ads.AdsManager
import com.landetor.core.ads.nativeads.BaseNativeAd
import com.landetor.core.database.ringtones.relations.CategoryFullData
import com.landetor.core.database.ringtones.relations.RingtoneFullData
import holders.CategoryViewHolder
import holders.RingtoneViewHolder
import ui.nativead.viewholder.NativeAdViewHolder
import viewmodels.RingtonesListViewModel

/** The rows of the ringtones module's lists: categories and ringtones (the holders say what a row does). */
class CategoriesAdapter(val viewModel: RingtonesListViewModel, val context: Context, val adsManager: AdsManager) :
    BaseListAdapter<Any, RecyclerView.ViewHolder>({ a, b -> key(a) == key(b) }, { a, b -> a == b }) {

    // Takes the same arguments in a different order and delegates to the primary constructor.
    constructor(context: Context, viewModel: RingtonesListViewModel, adsManager: AdsManager) : this(viewModel, context, adsManager)

    fun setIsPremiumActive(active: Boolean) {
        viewModel.isPremiumActive = active
        // Every row may depend on the flag, so all rows are rebound instead of diffed.
        notifyDataSetChanged()
    }

    fun getItemAt(position: Int): Any = getItem(position)

    // Any item that is neither a category nor an ad gets the ringtone type.
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is CategoryFullData -> CATEGORY
        is BaseNativeAd -> NATIVE_AD
        else -> RINGTONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, inflater: LayoutInflater, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        CATEGORY -> CategoryViewHolder(inflater, parent)
        NATIVE_AD -> NativeAdViewHolder(inflater, parent)
        else -> RingtoneViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CategoryViewHolder -> holder.bind(viewModel, getItem(position) as CategoryFullData)
            is RingtoneViewHolder -> holder.bind(viewModel, getItem(position) as RingtoneFullData)
            // An ad's row shows its ad once it can be shown, and takes no space until then.
            is NativeAdViewHolder -> (getItem(position) as BaseNativeAd).let { ad ->
                val view = ad.getAdView()?.takeIf { adsManager.canShowNativeAd(ad) }
                // The wrapper is emptied first so that a recycled holder does not keep the
                // previous row's ad.
                holder.binding.nativeAdWrapper.removeAllViews()
                (view?.parent as? ViewGroup)?.removeView(view)
                view?.let { holder.binding.nativeAdWrapper.addView(it) }
                // The row collapses when the ad has no view or adsManager does not allow it yet.
                holder.binding.nativeAdWrapper.visibility = if (view != null) View.VISIBLE else View.GONE
            }
        }
    }

    companion object {
        const val CATEGORY = 0
        const val RINGTONE = 1
        const val NATIVE_AD = 2

        /**
         * For example, two RingtoneFullData with the same ringtone.id but different favorite state
         * count as the same row with changed content, so the row is rebound in place instead of
         * being removed and inserted.
         */
        fun key(item: Any): Any = when (item) {
            is CategoryFullData -> item.category.id
            is RingtoneFullData -> item.ringtone.id
            else -> item
        }
    }
}
