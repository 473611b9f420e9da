package adviews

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

/** A list row's native ad view (layouts native_ringtone_list_ad_layout and native_wallaper_list_ad_layout). */
class RingtoneNativeAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var textWrapperLayout: LinearLayout? = null
    var mainViewWrapper: View? = null
    var nativeAdView: NativeAdView? = null
    var headlineTextView: TextView? = null
    var bodyTextView: TextView? = null
    var callToActionButton: Button? = null
    var iconImageView: ImageView? = null
    var leftAdIconTextView: TextView? = null
    var subtitleAdIconImageView: ImageView? = null
    var mediaView: MediaView? = null
    var contentWrap: View? = null
    var ratingBar: RatingBar? = null
    var hasIcon = false

    /** The body as the row shows it: one line, trimmed. */
    fun formatBody(body: String): CharSequence = body.trim().replace('\n', ' ')
}

/** The wallpaper list's row ad has the same views. */
typealias WallpaperNativeAdView = RingtoneNativeAdView
