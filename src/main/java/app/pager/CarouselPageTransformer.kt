/*
 * Shifts and vertically shrinks every laid-out page while the pager scrolls, based on how far each
 * page sits from the current scroll position. Nothing happens until a listener is set, and that
 * listener must be a CarouselConfig because it supplies the translation factor.
 */
package app.pager

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.Locale
import app.carousel.CarouselConfig

class CarouselPageTransformer(val layoutManager: LinearLayoutManager) : PremiumItem() {
    var listener: ConsentFormDismissCallback? = null

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (listener == null) return
        val f = -positionOffset
        for (i in 0 until layoutManager.childCount) {
            val v = layoutManager.getChildAt(i)
            v?.apply {
                // This is the child's adapter position, not a pixel coordinate.
                val viewLeft = layoutManager.getPosition(this)
                // Distance of this page from the current scroll position, in pages
                val progress = viewLeft - position + f
                // Example: position 3 with offset 0.4 and a child at adapter position 4 gives
                // progress 0.6. That child moves by -0.6 times the factor, and its scaleY becomes
                // 1 − 0.25 × 0.6 = 0.85.
                translationX = -(listener as CarouselConfig).translationFactor * progress
                scaleY = 1 - 0.25f * Math.abs(progress)
            } ?: throw IllegalStateException(
                String.format(
                    Locale.US,
                    "LayoutManager returned a null child at pos %d/%d while transforming pages",
                    i,
                    layoutManager.childCount
                )
            )
        }
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
