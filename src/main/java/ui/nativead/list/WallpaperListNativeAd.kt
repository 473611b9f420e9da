/*
 * Builds the list-screen view for one Google Mobile Ads native ad shown among wallpapers and sends
 * an analytics event tagged with the category id when the ad is tapped. The base class calls
 * populateAdView with a loaded NativeAd. That method inflates the layout into a new
 * WallpaperNativeAdView, fills and registers its asset views, keeps the view for getAdView and
 * reports through the PopulateCallback. Only one of the star rating and the body is shown. The
 * body's first line is indented to clear the ad label, and an ad without an icon gets a random
 * default icon loaded from a URL list.
 */
package ui.nativead.list

import adviews.WallpaperNativeAdView
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bestringtonesapps.smsringtones.R
import com.landetor.core.ads.AdsManager
import com.landetor.core.ads.ltv.AdsRevenueHelper
import com.landetor.core.ads.nativeads.BaseNativeAd.NativeAdScreenType
import com.landetor.core.events.AppEventsHelper.AnalyticsType
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.landetor.core.events.AppEventsHelper
import app.image.ImageLoader
import kotlin.random.Random
import com.landetor.core.utils.Logger
import com.landetor.core.ads.nativeads.BaseNativeAd
import com.landetor.core.ads.nativeads.NativeAdListener
import com.landetor.core.ads.nativeads.PopulateCallback
import utils.LanguageUtils

class WallpaperListNativeAd(
    context: Context,
    nativeAdId: String,
    private val categoryId: Int,
    adsRevenueHelper: AdsRevenueHelper,
    private val appEventsHelper: AppEventsHelper
) : BaseNativeAd(
    context,
    NativeAdScreenType.WALLPAPER_LIST_NATIVE,
    nativeAdId,
    adsRevenueHelper,
    appEventsHelper
), NativeAdListener {

    init {
        Logger.tag(WallpaperListNativeAd::class.java.name)
    }

    /**
     * Holds the view built by populateAdView; it is null until the first call, and each later call
     * replaces it.
     */
    private var adViewHolder: WallpaperNativeAdView? = null

    override fun getCategoryId(): Int {
        return categoryId
    }

    override fun getAdView(): View? {
        return adViewHolder
    }

    /**
     * Appends the category id to the event name, so category 3 sends
     * "Ntv_category_wllp_list_Click_3", and only to Firebase.
     */
    override fun trackClick() {
        this.appEventsHelper.sendEvent(
            listOf(AnalyticsType.Firebase),
            false,
            "Ntv_category_wllp_list_Click_" + this.categoryId
        )
    }

    override fun onAdImpression() {
    }

    override fun populateAdView(nativeAd: NativeAd, populatingNativeAdViewFinished: PopulateCallback) {
        // Inflating through the current activity wrapped in the app theme gives the ad's views
        // that theme's attributes.
        val contextThemeWrapper =
            ContextThemeWrapper(
                AdsManager.currentActivity,
                R.style.Theme_FreeRingtonesForAndroid_NoActionBar
            )
        val wallpaperNativeAdView = WallpaperNativeAdView(contextThemeWrapper, null)
        // inflate attaches the layout to wallpaperNativeAdView as root and returns that root, so
        // each findViewById inside apply searches the new view's children.
        View.inflate(wallpaperNativeAdView.context, R.layout.native_wallaper_list_ad_layout, wallpaperNativeAdView).apply {
                wallpaperNativeAdView.textWrapperLayout = findViewById(R.id.text_wrapper_ll)
                wallpaperNativeAdView.mainViewWrapper = findViewById(R.id.main_view_wrapper)
                // These casts run before the try below, so a missing id or a view of another type
                // throws to the caller instead of giving a false callback.
                wallpaperNativeAdView.nativeAdView =
                    findViewById<View>(R.id.native_unified_ad_wrap) as NativeAdView
                wallpaperNativeAdView.headlineTextView =
                    findViewById<View>(R.id.appinstall_headline) as TextView
                // Selecting the text views lets any marquee ellipsize set in the layout scroll
                // without focus.
                wallpaperNativeAdView.headlineTextView?.isSelected = true
                wallpaperNativeAdView.bodyTextView =
                    findViewById<View>(R.id.ad_body) as TextView
                wallpaperNativeAdView.bodyTextView?.isSelected = true
                wallpaperNativeAdView.callToActionButton =
                    findViewById<View>(R.id.appinstall_call_to_action) as Button
                wallpaperNativeAdView.callToActionButton?.isSelected = true
                wallpaperNativeAdView.iconImageView =
                    findViewById<View>(R.id.appinstall_app_icon) as ImageView
                wallpaperNativeAdView.mediaView =
                    findViewById<View>(R.id.media_view) as MediaView
                wallpaperNativeAdView.contentWrap =
                    wallpaperNativeAdView.findViewById(R.id.ad_content_wrap)
                wallpaperNativeAdView.ratingBar =
                    wallpaperNativeAdView.findViewById(R.id.rating_bar)

                // The holder is set before filling, so getAdView returns this view even if filling
                // then fails.
                adViewHolder = wallpaperNativeAdView
                nativeAd.let { adNativeAd ->
                    try {
                        // Headline and call-to-action are always registered with NativeAdView; the
                        // rating, body and icon are registered only when they are shown.
                        wallpaperNativeAdView.nativeAdView
                            ?.headlineView = wallpaperNativeAdView.headlineTextView
                        wallpaperNativeAdView.nativeAdView
                            ?.callToActionView = wallpaperNativeAdView.callToActionButton
                        // Body and rating both start hidden, and the branch below reveals exactly
                        // one of them: a non-null rating fills and registers the rating bar,
                        // otherwise the body is shown and registered.
                        wallpaperNativeAdView.bodyTextView!!.visibility =
                            View.GONE
                        wallpaperNativeAdView.ratingBar!!.visibility =
                            View.GONE
                        if (adNativeAd.starRating != null) {
                            wallpaperNativeAdView.ratingBar!!.rating =
                                adNativeAd.starRating!!.toFloat()
                            wallpaperNativeAdView.nativeAdView
                                ?.starRatingView = wallpaperNativeAdView.ratingBar
                            wallpaperNativeAdView.ratingBar!!.visibility =
                                View.VISIBLE
                        } else {
                            wallpaperNativeAdView.nativeAdView
                                ?.bodyView = wallpaperNativeAdView.bodyTextView
                            wallpaperNativeAdView.bodyTextView!!.visibility =
                                View.VISIBLE
                        }
                        // toString turns a missing headline into the text "null"; a missing body is left empty.
                        val headline = adNativeAd.headline.toString()
                        val body = adNativeAd.body.orEmpty()
                        wallpaperNativeAdView.headlineTextView!!.text = headline
                        // The body is wrapped in a SpannableString so that a margin span can be
                        // attached to it; a missing body becomes an empty string here.
                        val spannableString = SpannableString(body)
                        // Indent the body text so it clears the ad label
                        val context = wallpaperNativeAdView.context
                        // The margin is the sum of the two dimension values plus 5, in the pixel
                        // units LeadingMarginSpan takes; for example, 40 and 6 give a first line
                        // that starts 51 px in.
                        val textLeadingMargin = LanguageUtils.dimenToPx(
                            R.dimen.native_ad_label_width_new_design,
                            context
                        ) + LanguageUtils.dimenToPx(
                            R.dimen.native_ad_label_right_margin,
                            context
                        ) +
                                5
                        // Standard(first, rest) indents only the first line of each paragraph by
                        // textLeadingMargin and starts later lines at 0; the span covers the whole
                        // text, and EXCLUSIVE_EXCLUSIVE keeps it from spreading over text inserted
                        // at either end.
                        spannableString.setSpan(
                            LeadingMarginSpan.Standard(
                                textLeadingMargin,
                                0
                            ), 0,
                            spannableString.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // The body text is set even when the rating branch left the body view
                        // hidden.
                        wallpaperNativeAdView.bodyTextView!!
                            .text = spannableString
                        wallpaperNativeAdView.callToActionButton!!
                            .text = adNativeAd.callToAction
                        val icon = adNativeAd.icon
                        // The media view is hidden and never registered, so this layout shows no
                        // main image or video.
                        wallpaperNativeAdView.mediaView!!.visibility =
                            View.GONE
                        if (icon != null) {
                            wallpaperNativeAdView.iconImageView!!
                                .setImageDrawable(icon.drawable)
                            wallpaperNativeAdView.nativeAdView
                                ?.iconView = wallpaperNativeAdView.iconImageView
                            wallpaperNativeAdView.iconImageView!!.visibility =
                                View.VISIBLE
                        } else {
                            // No icon in the ad: load a randomly picked default icon
                            val iconUrls: Array<String> =
                                wallpaperNativeAdView.resources.getStringArray(
                                    R.array.native_list_default_icon_urls
                                )
                            // Random.nextInt(length) picks an index from 0 until length, so a
                            // three-entry array yields 0, 1 or 2; an empty array makes nextInt
                            // throw, and the catch below turns that into a false callback.
                            val length = iconUrls.size
                            // The loaded image is not registered as the NativeAdView iconView, and
                            // this branch leaves the icon view's visibility as the layout set it.
                            ImageLoader.load(
                                wallpaperNativeAdView.iconImageView!!,
                                iconUrls[Random.nextInt(length)],
                                R.drawable.native_ad_default_icon_1,
                                null,
                                null
                            )
                        }
                        // setNativeAd runs last, after every shown asset view is registered, so
                        // NativeAdView binds the ad to the final set of views.
                        wallpaperNativeAdView.nativeAdView
                            ?.setNativeAd(adNativeAd)
                        populatingNativeAdViewFinished.invoke(true)
                    } catch (e: Exception) {
                        // Any exception while filling, such as a null view reached through !!, is
                        // reported as false instead of escaping.
                        populatingNativeAdViewFinished.invoke(false)
                    }
                }
            }
    }
}
