package adview

import android.view.View

/** Tap to continue (kind 0) or the X (kind 1) on the full-screen native ad: both close it. */
class OverlayClickListener(private val view: NativeOverlayView, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.closeAd()
    }
}
