package m4

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bestringtonesapps.smsringtones.wallpapers.R

/** Keeps each pager page clear of the screen's sides by the current page's margin. */
class HorizontalMarginItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val margin = context.resources.getDimension(R.dimen.viewpager_current_item_horizontal_margin).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = margin
        outRect.right = margin
    }
}
