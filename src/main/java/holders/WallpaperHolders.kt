package holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.wallpapers.databinding.WallpaperItemBinding
import app.wallpapers.databinding.WallpaperRowBase
import app.wallpapers.databinding.WllpTrioListItemBinding
import com.bestringtonesapps.smsringtones.wallpapers.R

/** A row of three wallpapers in a category's list or the favorites (WallpaperAdapter list mode). */
class WallpaperViewHolder(val binding: WllpTrioListItemBinding) : RecyclerView.ViewHolder(binding.root) {
    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(WllpTrioListItemBinding(inflater.inflate(R.layout.wllp_trio_list_item, parent, false)))
}

/** A page of the wallpaper pager: the wallpaper's card (WallpaperAdapter pager mode). */
class WallpaperPagerViewHolder(val binding: WallpaperItemBinding) : RecyclerView.ViewHolder(binding.root) {
    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(WallpaperItemBinding(inflater.inflate(R.layout.image_pager_item, parent, false)))
}

/** A row of four wallpapers among the search results (WallpaperAdapter search mode). */
class WallpaperQuartetViewHolder(val binding: WallpaperRowBase) : RecyclerView.ViewHolder(binding.root)
