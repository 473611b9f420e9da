/*
 * Lets ringtone rows be swiped left to open that ringtone, in the favorites list (mode 0) or in a
 * ringtones list (any other mode), and paints a background behind the row while it moves. The host
 * fragment is cast to the class the mode names, so the mode must match the fragment passed in.
 * Drag is switched off, and rows of other holder types cannot be swiped. In favorites the
 * background is the fragment's own greenDrawable. The other mode draws an arrow icon over a gray
 * or green colour that changes at half the row's right edge.
 */
package app.navigation

import holders.RingtoneViewHolder
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ItemTouchHelper
import base.BaseFragment
import com.bestringtonesapps.smsringtones.R
import com.landetor.core.database.ringtones.relations.RingtoneFullData
import com.landetor.ringtones.ui.fragments.FavoritesFragment
import com.landetor.ringtones.ui.fragments.RingtonesFragment

class SwipeActionCallback(private val host: BaseFragment<*, *>, private val mode: Int) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * Both modes give the same result: the left swipe from the constructor for a
     * RingtoneViewHolder, and 0 for any other holder.
     */
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = 0
        // The swipe direction (left) this callback was made with, for ringtone rows
        val swipeFlags = super.getSwipeDirs(recyclerView, viewHolder)
        return when (mode) {
            0 -> {
                if (viewHolder !is RingtoneViewHolder) return dragFlags
                swipeFlags
            }
            else -> {
                if (viewHolder !is RingtoneViewHolder) return dragFlags
                swipeFlags
            }
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        // Moving rows has no effect
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        when (mode) {
            0 -> {
                // The layout position picks the adapter item. Only a RingtoneFullData item opens;
                // any other item does nothing.
                val position = viewHolder.getLayoutPosition()
                val fragment: FavoritesFragment = host as FavoritesFragment
                val item = fragment.viewAdapter.getItemAt(position)
                if (item is RingtoneFullData) {
                    fragment.openRingtone(item)
                }
            }
            else -> {
                val position = viewHolder.getLayoutPosition()
                val fragment: RingtonesFragment = host as RingtonesFragment
                val item = fragment.viewAdapter.getItemAt(position)
                if (item is RingtoneFullData) {
                    fragment.navigateToRingtone(item)
                }
            }
        }
    }

    /**
     * ItemTouchHelper calls this from its decoration's onDraw, which runs before the rows are
     * drawn. What is painted here therefore shows in the space the moving row uncovers.
     */
    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
    ) {
        return when (mode) {
            0 -> {
                // super.onChildDraw runs first, so the drawables below are painted after it.
                super.onChildDraw(
                    canvas,
                    recyclerView,
                    viewHolder,
                    dX,
                    dY,
                    actionState,
                    isCurrentlyActive
                )
                val itemView: View = viewHolder.itemView
                // On a left swipe the drawable spans from 20 px left of the row's moved edge to
                // its right edge; with right 1080 and dX -300 its left is 760. Otherwise empty
                // bounds make it draw nothing.
                if (dX < 0) {
                    (host as FavoritesFragment).greenDrawable!!.setBounds(
                        itemView.getRight() + dX.toInt() - 20,
                        itemView.getTop(),
                        itemView.getRight(),
                        itemView.getBottom()
                    )
                } else {
                    (host as FavoritesFragment).greenDrawable!!.setBounds(0, 0, 0, 0)
                }
                (host as FavoritesFragment).greenDrawable!!.draw(canvas)
            }
            else -> {
                super.onChildDraw(
                    canvas,
                    recyclerView,
                    viewHolder,
                    dX,
                    dY,
                    actionState,
                    isCurrentlyActive
                )
                val itemView: View = viewHolder.itemView
                val icon =
                    ContextCompat.getDrawable(
                        (host as RingtonesFragment).requireContext(),
                        R.drawable.ic_arrow_right
                    )
                var background =
                    ColorDrawable(
                        ContextCompat.getColor(
                            (host as RingtonesFragment).requireContext(),
                            R.color.green
                        )
                    )
                val backgroundCornerOffset = 20
                // The margin centres the icon vertically and is reused as its gap from the side. A
                // 200 px row with a 48 px icon gives 76, so the icon spans top+76 to top+124.
                val iconMargin = (itemView.getHeight() - icon!!.getIntrinsicHeight()) / 2
                val iconTop =
                    itemView.getTop() + (itemView.getHeight() - icon.getIntrinsicHeight()) / 2
                val iconBottom = iconTop + icon.getIntrinsicHeight()
                if (dX > 0) {
                    icon.setBounds(
                        itemView.getLeft() + iconMargin + icon.getIntrinsicWidth(),
                        iconTop,
                        itemView.getLeft() + iconMargin,
                        iconBottom
                    )
                    // On a right swipe the background covers from the row's left edge to 20 px
                    // past dX.
                    background.setBounds(
                        itemView.getLeft(),
                        itemView.getTop(),
                        itemView.getLeft() + dX.toInt() + backgroundCornerOffset,
                        itemView.getBottom()
                    )
                } else if (dX < 0) {
                    icon.setBounds(
                        itemView.getRight() - iconMargin - icon.getIntrinsicWidth(),
                        iconTop,
                        itemView.getRight() - iconMargin,
                        iconBottom
                    )
                    // The colour shows how far the swipe has gone. With the row's right edge at
                    // 1080 the threshold is -540, so dX -300 paints gray_700 and dX -600 paints
                    // green.
                    background = if (dX > -itemView.getRight() / 2) {
                        ColorDrawable(
                            ContextCompat.getColor(
                                (host as RingtonesFragment).requireContext(),
                                R.color.gray_700
                            )
                        )
                    } else {
                        ColorDrawable(
                            ContextCompat.getColor(
                                (host as RingtonesFragment).requireContext(),
                                R.color.green
                            )
                        )
                    }
                    // The background has the same 20 px overlap under the row as in favorites,
                    // anchored at the right edge.
                    background.setBounds(
                        itemView.getRight() + dX.toInt() - backgroundCornerOffset,
                        itemView.getTop(),
                        itemView.getRight(),
                        itemView.getBottom()
                    )
                } else {
                    // With no offset the background gets empty bounds, so nothing shows behind a
                    // resting row.
                    background.setBounds(0, 0, 0, 0)
                }
                // The icon is drawn after the background so it sits on top of it.
                background.draw(canvas)
                icon.draw(canvas)
            }
        }

    }

}
