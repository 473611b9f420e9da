package wallpaper.click

import android.view.View

/** A binding that handles clicks on its numbered views (the data-binding click callback). */
interface ItemClickHandler {
    fun onClick(id: Int)
}

/** Hands a click on one view to its binding with the view's number. */
class PreviewClickListener(private val handler: ItemClickHandler, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) = handler.onClick(id)
}
