/*
 * Builds a native ad page for a wallpaper pager. populateAdView inflates an overlay layout under
 * the current activity with the app theme, binds the headline, body, icon and media from the
 * NativeAd, and reports the outcome through the populate callback. The overlay is kept in
 * adViewHolder, which getAdView returns, so getAdView gives null until populateAdView runs. Clicks
 * are logged to Firebase, tagged with the page index.
 */
package ui.nativead.list

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bestringtonesapps.smsringtones.R
import com.landetor.core.ads.AdsManager
import com.landetor.core.ads.ltv.AdsRevenueHelper
import com.landetor.core.events.AppEventsHelper.AnalyticsType
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.landetor.core.events.AppEventsHelper
import com.landetor.core.utils.Logger
import adview.NativeOverlayView
import com.landetor.core.ads.nativeads.BaseNativeAd
import com.landetor.core.ads.nativeads.BaseNativeAd.NativeAdScreenType
import com.landetor.core.ads.nativeads.NativeAdListener
import com.landetor.core.ads.nativeads.PopulateCallback

class WallpaperNativeAd(
	context: Context,
	nativeAdId: String,
	private val pageIndex: Int,
	adsRevenueHelper: AdsRevenueHelper,
	private val analytics: AppEventsHelper
) : BaseNativeAd(
	context,
	NativeAdScreenType.WALLPAPER_VIEWPAGER_NATIVE,
	nativeAdId,
	adsRevenueHelper,
	analytics
), NativeAdListener {

	init {
		Logger.tag(WallpaperNativeAd::class.java.name)
	}

	private var adViewHolder: NativeOverlayView? = null

	override fun getPageIndex(): Int {
		return pageIndex
	}

	override fun trackClick(){
		// For page 3 the event is Ntv_all_wllp_categories_pager_Click_3, and it is sent only to
		// Firebase.
		val eventName = "Ntv_all_wllp_categories_pager_Click_${pageIndex}"
		analytics.logEvent(listOf(AnalyticsType.Firebase), false, eventName)
	}

	override fun onAdDismissed() {
	}

	override fun populateAdView(
		nativeAd: NativeAd,
		populatingNativeAdViewFinished: PopulateCallback
	) {
		val activity = AdsManager.currentActivity

		// The wrapper applies the app theme to the current activity, so the inflated layout
		// resolves themed attributes.
		val contextThemeWrapper = ContextThemeWrapper(activity, R.style.Theme_FreeRingtonesForAndroid_NoActionBar)
		val adViewHolder = NativeOverlayView(contextThemeWrapper, null)

		// When a root is given, View.inflate attaches the layout to adViewHolder and returns that
		// root, so both names search the same view tree.
		val adView = View.inflate(adViewHolder.context, R.layout.native_wallpaper_viewpager_ad_layout, adViewHolder)
		// These lookups run outside the try block, so a missing or mistyped view throws to the
		// caller and the callback is never invoked.
		adViewHolder.mainViewWrapper = adView.findViewById(R.id.main_view_wrapper)
		adViewHolder.nativeAdView = adView.findViewById<View>(R.id.native_unified_ad_wrap) as NativeAdView
		adViewHolder.headlineView = adView.findViewById<View>(R.id.appinstall_headline) as TextView
		adViewHolder.headlineView!!.isSelected = true
		adViewHolder.bodyView = adView.findViewById<View>(R.id.ad_body) as TextView
		adViewHolder.bodyView!!.isSelected = true
		adViewHolder.ctaButton = adView.findViewById(R.id.floatingActionButton)
		adViewHolder.ctaButton!!.isSelected = true
		adViewHolder.iconView = adView.findViewById<View>(R.id.appinstall_app_icon) as ImageView
		adViewHolder.mediaView = adView.findViewById<View>(R.id.media_view) as MediaView
		adViewHolder.adContentWrap = adViewHolder.findViewById(R.id.ad_content_wrap)
		adViewHolder.tapToContinueButton = adViewHolder.findViewById(R.id.tap_to_continue_label)
		adViewHolder.adImageWrapper = adViewHolder.findViewById(R.id.adImageWrapper)
		// This cast requires the wrapper's parent to be a ConstraintLayout.
		adViewHolder.adImageLayoutParams = adViewHolder.findViewById<ConstraintLayout>(R.id.adImageWrapper)!!.layoutParams as ConstraintLayout.LayoutParams

		// The overlay is stored before population, so getAdView returns it even if population then
		// fails.
		this.adViewHolder = adViewHolder

		try {
			val mediaContent: MediaContent? = nativeAd.mediaContent
			val videoController = mediaContent?.getVideoController()
			// The ratio stays -1 for video ads or unreadable images, and setAspectRatio is then
			// skipped.
			var mediaAspectRatio = -1f

			if (videoController == null || !videoController.hasVideoContent()) {
				// An ad with no images throws here, and the outer catch reports failure.
				val image: NativeAd.Image = nativeAd.getImages().get(0)
				try {
					val drawable = image.drawable
					if (drawable != null) {
						// A 1200x600 drawable gives 2.0.
						mediaAspectRatio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
					}
				} catch (ignored: Exception) {
				}
			}

			if (mediaAspectRatio > 0) {
				adViewHolder.setAspectRatio(mediaAspectRatio)
			}

			// Registering the asset views with the NativeAdView lets the SDK attribute clicks and
			// impressions to them.
			adViewHolder.nativeAdView?.headlineView = adViewHolder.headlineView
			adViewHolder.nativeAdView?.bodyView = adViewHolder.bodyView
			adViewHolder.nativeAdView?.callToActionView = adViewHolder.ctaButton
			adViewHolder.nativeAdView?.mediaView = adViewHolder.mediaView

			val headline = nativeAd.headline.toString()
			val body = nativeAd.body.orEmpty()

			adViewHolder.headlineView!!.text = headline
			adViewHolder.bodyView!!.text = body

			val icon = nativeAd.icon

			// The icon view stays GONE and takes no space unless the ad supplies an icon.
			adViewHolder.iconView!!.visibility = View.GONE
			if (icon != null) {
				adViewHolder.iconView!!.setImageDrawable(icon.drawable)
				adViewHolder.iconView!!.visibility = View.VISIBLE
				adViewHolder.nativeAdView?.iconView = adViewHolder.iconView
			}

			adViewHolder.nativeAdView?.setNativeAd(nativeAd)
			populatingNativeAdViewFinished(true)
		} catch (e: Exception) {
			// Any exception while binding assets reports failure instead of propagating.
			populatingNativeAdViewFinished(false)
		}
	}

	override fun getAdView(): View? = adViewHolder

}
