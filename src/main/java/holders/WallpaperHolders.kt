package holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingUtil
import app.image.ImageLoader
import app.wallpapers.databinding.TitleTextBinding
import app.wallpapers.databinding.WallpaperItemBinding
import app.wallpapers.databinding.WllpCategoryListItemSearchBinding
import com.bestringtonesapps.smsringtones.R as AR
import com.landetor.core.database.wallpapers.relations.WallpaperFullCategoryData
import com.landetor.wallpapers.ui.viewmodels.CategoryViewModel
import app.wallpapers.databinding.WllpQuartetListItemBinding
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
class WallpaperQuartetViewHolder(val binding: WllpQuartetListItemBinding) : RecyclerView.ViewHolder(binding.root)

/** A category among the search results (WallpaperAdapter search mode): its image and name; a tap goes to the view model. */
class SearchCategoryViewHolder(val binding: WllpCategoryListItemSearchBinding) : RecyclerView.ViewHolder(binding.root) {
    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(WllpCategoryListItemSearchBinding(inflater.inflate(R.layout.wllp_category_list_item_search, parent, false)))

    fun bind(viewModel: CategoryViewModel, data: WallpaperFullCategoryData) {
        binding.name.text = data.catName.catName
        ImageLoader.load(binding.image, data.category.image_url, AR.drawable.category_wallpapers_placeholder, null, null)
        binding.root.setOnClickListener { viewModel.onCategoryClick(data) }
    }
}

/** A label among the search results (WallpaperAdapter search mode). */
class SearchLabelViewHolder(val binding: TitleTextBinding) : RecyclerView.ViewHolder(binding.root) {
    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(DataBindingUtil.inflate<TitleTextBinding>(inflater, R.layout.wllp_search_label_list_item, parent, false))
}
