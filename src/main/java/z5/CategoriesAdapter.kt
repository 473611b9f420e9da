package z5

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.landetor.common.ui.base.BaseListAdapter
import com.landetor.core.ads.AdsManager
import com.landetor.core.database.ringtones.relations.CategoryFullData
import com.landetor.core.database.ringtones.relations.RingtoneFullData
import holders.CategoryViewHolder
import holders.RingtoneViewHolder
import viewmodels.RingtonesListViewModel

/** The rows of the ringtones module's lists: categories and ringtones (the holders say what a row does). */
class CategoriesAdapter(val viewModel: RingtonesListViewModel, val context: Context, val adsManager: AdsManager) :
    BaseListAdapter<Any, RecyclerView.ViewHolder>({ a, b -> key(a) == key(b) }, { a, b -> a == b }) {

    constructor(context: Context, viewModel: RingtonesListViewModel, adsManager: AdsManager) : this(viewModel, context, adsManager)

    fun setIsPremiumActive(active: Boolean) {
        viewModel.isPremiumActive = active
        notifyDataSetChanged()
    }

    fun getItemAt(position: Int): Any = getItem(position)

    override fun getItemViewType(position: Int) = if (getItem(position) is CategoryFullData) CATEGORY else RINGTONE

    override fun onCreateViewHolder(parent: ViewGroup, inflater: LayoutInflater, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == CATEGORY) CategoryViewHolder(inflater, parent) else RingtoneViewHolder(inflater, parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CategoryViewHolder -> holder.bind(viewModel, getItem(position) as CategoryFullData)
            is RingtoneViewHolder -> holder.bind(viewModel, getItem(position) as RingtoneFullData)
        }
    }

    companion object {
        const val CATEGORY = 0
        const val RINGTONE = 1

        fun key(item: Any): Any = when (item) {
            is CategoryFullData -> item.category.id
            is RingtoneFullData -> item.ringtone.id
            else -> item
        }
    }
}
