package ui.nativead.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.NativeAdBinding
import app.databinding.NativeAdLayoutBinding
import com.bestringtonesapps.smsringtones.R

/** A list row holding a native ad in its wrapper. */
class NativeAdViewHolder(val binding: NativeAdBinding) : RecyclerView.ViewHolder(binding.root) {
    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(DataBindingUtil.inflate<NativeAdBinding>(inflater, R.layout.native_ad_list_item, parent, false))
}

/** A pager page holding a native ad in its wrapper. */
class NativeAdPagerViewHolder(val binding: NativeAdLayoutBinding) : RecyclerView.ViewHolder(binding.root)
