/*
 * A ListAdapter whose DiffUtil callback is built from two functions the subclass passes up.
 * itemCheck matches old and new entries, then contentCheck decides whether a matched row rebinds.
 */
package com.landetor.common.ui.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** A ListAdapter diffing its items with two checks: same item, same content. */
abstract class BaseListAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    itemCheck: (T, T) -> Boolean,
    contentCheck: (T, T) -> Boolean
) : ListAdapter<T, VH>(object : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = itemCheck(oldItem, newItem)
    override fun areContentsTheSame(oldItem: T, newItem: T) = contentCheck(oldItem, newItem)
}) {

    abstract fun onCreateViewHolder(parent: ViewGroup, inflater: LayoutInflater, viewType: Int): VH

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        onCreateViewHolder(parent, LayoutInflater.from(parent.context), viewType)

    // Widened from protected to public so code outside the adapter can read rows by position.
    public override fun getItem(position: Int): T = super.getItem(position)
}
