package n4

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/** Moves the neighbouring pages in by pageMarginPx, so a slice of each shows beside the current page. */
class PeekPageTransformer(private val pageMarginPx: Float) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.translationX = -pageMarginPx * position
    }
}
