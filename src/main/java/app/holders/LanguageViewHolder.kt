/*
 * A RecyclerView holder that keeps a row's data binding and uses its root view as the item view.
 */
package app.holders

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class LanguageViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
