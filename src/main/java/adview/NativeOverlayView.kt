package adview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView

/** The full-screen native ad's view (layout native_fullscreen_interstitial) over the whole screen. */
class NativeOverlayView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var mainViewWrapper: View? = null
    var nativeAdView: NativeAdView? = null
    var headlineView: TextView? = null
    var bodyView: TextView? = null
    var ctaButton: Button? = null
    var iconView: ImageView? = null
    var mediaView: MediaView? = null
    var adContentWrap: View? = null
    var tapToContinueButton: TextView? = null
    var adImageWrapper: View? = null
    var adImageLayoutParams: ConstraintLayout.LayoutParams? = null
    var adLabel: View? = null
    var dismissView: ImageView? = null
    var ver1AdLabel: View? = null
    private var adClosedCallback: (() -> Unit)? = null

    init {
        // The overlay takes the taps, so the screen below it gets none while it shows.
        isClickable = true
    }

    fun setAdClosedCallback(callback: () -> Unit) {
        adClosedCallback = callback
    }

    /** The user closed the ad. */
    fun closeAd() {
        adClosedCallback?.invoke()
    }

    /** Sizes the image area to the ad image's width over height. */
    fun setAspectRatio(ratio: Float) {
        adImageLayoutParams?.let {
            it.dimensionRatio = "$ratio"
            adImageWrapper?.layoutParams = it
        }
    }
}
