/*
 * Renders mixed search results in a RecyclerView, where each item may be a category, a ringtone or
 * a plain string label. getItemViewType picks a view type from the item's runtime class, and
 * onCreateViewHolder builds the matching holder. onBindViewHolder then recomputes the type from
 * the item and fills the holder. The search view model is passed into holders and is also read for
 * the premium status that controls category lock icons.
 */
package app.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.landetor.common.ui.base.BaseListAdapter
import bindings.SearchLabelListItemBinding
import com.bestringtonesapps.smsringtones.R
import com.landetor.common.ui.constants.CategoryLockTypeEnum
import com.landetor.core.database.ringtones.relations.CategoryFullData
import com.landetor.core.database.ringtones.relations.RingtoneFullData
import com.landetor.ringtones.ui.adapter.SearchViewItem
import holders.CategoryViewHolder
import holders.LabelViewHolder
import holders.RingtoneViewHolder
import com.landetor.core.utils.Logger
import viewmodels.SearchViewModel

class SearchListAdapter(
    val context: Context,
    val searchViewModel: SearchViewModel
)
    : BaseListAdapter<Any, RecyclerView.ViewHolder>(
    SearchDiffCallback.itemCallback, SearchDiffCallback.changeCallback
) {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Only sets the logger tag to this class's name when attached.
        Logger.tag(SearchListAdapter::class.java.name)
    }

    override fun getItemViewType(position: Int): Int {
        // Any item that is neither a category nor a ringtone maps to the label type, whether it is
        // a String or any other class.
        return when (val itemData: Any? = getItem(position)) {
            is CategoryFullData -> {
                SearchViewItem.CATEGORY_ITEM.type
            }
            is RingtoneFullData -> {
                SearchViewItem.RINGTONE_ITEM.type
            }
            is String -> {
                SearchViewItem.LABEL_ITEM.type
            }
            else -> {
                SearchViewItem.LABEL_ITEM.type
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        layoutInflater: LayoutInflater,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // An unrecognised view type falls back to a ringtone holder.
        return when (viewType) {
            SearchViewItem.CATEGORY_ITEM.type -> {
                // Decide which ViewHolder to inflate based on the viewType
                CategoryViewHolder(layoutInflater, parent)
            } SearchViewItem.RINGTONE_ITEM.type -> {
                RingtoneViewHolder(layoutInflater, parent)
            } SearchViewItem.LABEL_ITEM.type -> {
                LabelViewHolder(SearchLabelListItemBinding.inflate(layoutInflater, parent, false))
            } else -> {
                RingtoneViewHolder(layoutInflater, parent)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is derived from the item again, and each branch also checks the holder class,
        // so a mismatched holder or a null item leaves the row unbound.
        val viewType = getItemViewType(position)
        if (viewType == SearchViewItem.CATEGORY_ITEM.type) {
            val itemData = getItem(position)
            if (itemData != null && holder is CategoryViewHolder) {
                val data = itemData as CategoryFullData
                holder.bind(searchViewModel, data)
                holder.binding.numberText.apply {
                    // The placeholder {ITEM_NUMBER} in the localized string is replaced with the
                    // count, e.g. a template "{ITEM_NUMBER} ringtones" with number_of_ringtones 25
                    // becomes "25 ringtones".
                    text = context
                        .getString(R.string.item_number_ringtones_label)
                        .replace("{ITEM_NUMBER}", data.category.number_of_ringtones.toString())
                }

                // The status value can be null, which is treated like non-premium because only an
                // exact true matches the first branch.
                val premiumUser = searchViewModel.premiumStatus().value
                // The lock icon shows only for a non-premium user on a PREMIUM-locked category,
                // e.g. lock_type VIDEO_LOCK with status false gives GONE, and free or unknown lock
                // types hide it too.
                when {
                    premiumUser == true -> {
                        holder.binding.lockIcon.visibility = View.GONE
                    }
                    data.category.lock_type == CategoryLockTypeEnum.FREE.value -> {
                        holder.binding.lockIcon.visibility = View.GONE
                    }
                    data.category.lock_type == CategoryLockTypeEnum.VIDEO_LOCK.value -> {
                        holder.binding.lockIcon.visibility = View.GONE
                    }
                    data.category.lock_type == CategoryLockTypeEnum.PREMIUM.value -> {
                        holder.binding.lockIcon.visibility = View.VISIBLE
                    }
                    else -> {
                        holder.binding.lockIcon.visibility = View.GONE
                    }
                }
            }
        } else if (viewType == SearchViewItem.RINGTONE_ITEM.type) {
            // Check if the holder is a RingtoneViewHolder and bind the data to it
            val itemData = getItem(position)
            if (itemData != null && holder is RingtoneViewHolder) {
                val data = itemData as RingtoneFullData

                holder.binding.indexText.apply {
                    text = data.ringtone.listNumberIndicator.toString()
                    visibility = View.VISIBLE
                }

                holder.bind(searchViewModel, data)

                // These view changes run after holder.bind, so they take effect even if bind set
                // the same views differently.
                holder.binding.titleText.apply {
                    setTextAppearance(R.style.TextAppearance_FRFA_Category_Title)
                }
                holder.binding.lockIcon.visibility = View.GONE
                holder.binding.secondaryIcon.visibility = View.GONE
                holder.binding.moreButton.visibility = View.GONE
                // Each bind creates a new click listener holding this adapter and the current
                // ringtone, so a recycled row acts on its new item.
                holder.binding.rootLayout.setOnClickListener(
                    SearchRingtoneClickListener(
                        this@SearchListAdapter,
                        data,
                        0
                    )
                )
                // INVISIBLE hides the badge but keeps its layout space, unlike the GONE icons
                // above.
                holder.binding.badge.visibility = View.INVISIBLE
            }
        } else if (viewType == SearchViewItem.LABEL_ITEM.type) {
            val itemData = getItem(position)
            if (itemData != null && holder is LabelViewHolder) {
                val data = itemData as String
                holder.binding.labelValue = data
                // Forces the binding to apply labelValue now instead of on the next frame, so a
                // recycled row never shows the previous label.
                holder.binding.executePendingBindings()
            }
        } else {
            // An unmatched type only produces a debug log.
            Logger.debug()
        }
    }
}
