/*
 * Binds LanguageEntry rows to ItemLanguageBinding views. Each row gets the LanguagesViewModel as
 * its event handler and its own entry as data, and a checkmark marks the row whose code equals the
 * model's chosen language.
 */
package app.language

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.landetor.common.ui.base.BaseListAdapter
import app.databinding2.ItemLanguageBinding
import app.databinding2.ItemLanguageBindingImpl
import app.holders.LanguageViewHolder
import language.LanguageEntry
import app.storage.LanguagesViewModel

/**
 * Rows are matched by language code and redrawn only when the entries differ under full equality.
 */
class LanguageListAdapter(private val viewModel: LanguagesViewModel) : BaseListAdapter<LanguageEntry, RecyclerView.ViewHolder>(LanguageComparator.idComparator, LanguageComparator.equalityComparator) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater,
        viewType: Int,
    ): RecyclerView.ViewHolder = LanguageViewHolder(
        ItemLanguageBinding.inflate(
            inflater,
            parent,
            false
        )
    )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? LanguageViewHolder)?.apply {
            val language = getItem(position)
            (binding as ItemLanguageBindingImpl).eventHandler = viewModel
            (binding as ItemLanguageBindingImpl).viewModel = language
            // This forces every binding expression to re-evaluate for the newly assigned entry and
            // handler.
            binding.invalidateAll()
            // Other rows use INVISIBLE rather than GONE, so the checkmark keeps its space and
            // every row keeps the same layout.
            if (viewModel.getChosenLanguage() == getItem(position).code) {
                (binding as ItemLanguageBinding).checkmarkIcon.visibility = View.VISIBLE
            } else {
                (binding as ItemLanguageBinding).checkmarkIcon.visibility = View.INVISIBLE
            }
        }
    }
}
