/*
 * Holds nullable references to the bottom native ad's child views as public mutable fields on a
 * FrameLayout. The class does no inflation, lookup or binding itself, so whatever fills these
 * fields decides which views exist.
 */
package app.adviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView

/** The fixed bottom native ad's view (layout native_fixed_bottom_ad_layout), as NativeAdPresenter fills it. */
class NativeAdContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var textWrapper: LinearLayout? = null
    var mainViewWrapper: View? = null
    var nativeAdView: NativeAdView? = null
    var headlineView: TextView? = null
    var bodyView: TextView? = null
    var callToActionView: Button? = null
    var iconView: ImageView? = null
    var mediaView: MediaView? = null
    var adContentWrap: View? = null
    /**
     * Every field starts null, so each reader must handle a view that was never set.
     */
    var ratingBar: RatingBar? = null
}
