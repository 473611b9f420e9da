/*
 * Row holder for wallpaper categories. It is built from a binding, or by inflating the layout
 * without attaching it to the parent, because RecyclerView adds the view itself. bind fills the
 * name and image and sets the tap. The layout comes from the wallpapers module's R, and the
 * placeholder drawable from the app's R.
 */
package wallpaper.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.wallpapers.databinding.WllpCategoryListItemBinding
import com.bestringtonesapps.smsringtones.R
import com.bestringtonesapps.smsringtones.wallpapers.R as WR
import com.landetor.core.database.wallpapers.relations.WallpaperFullCategoryData
import com.landetor.wallpapers.ui.viewmodels.CategoryViewModel

/** A wallpaper category row: its image and name; a tap goes to the view model. */
class CategoryViewHolder(val binding: WllpCategoryListItemBinding) : RecyclerView.ViewHolder(binding.root) {
    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(DataBindingUtil.inflate<WllpCategoryListItemBinding>(inflater, WR.layout.wllp_category_list_item, parent, false))

    fun bind(viewModel: CategoryViewModel, data: WallpaperFullCategoryData) {
        binding.name.text = data.catName.catName
        ImageLoader.load(binding.image, data.category.image_url, R.drawable.category_wallpapers_placeholder, null, null)
        // The listener is replaced on each bind, so a recycled holder reports the data it was last
        // bound to.
        binding.root.setOnClickListener { viewModel.onCategoryClick(data) }
    }
}
