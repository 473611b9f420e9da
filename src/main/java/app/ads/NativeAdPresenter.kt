/*
 * Builds the on-screen view for a Google Mobile Ads native ad. populateAdView inflates a layout
 * into a new NativeAdContainer, records each asset view on it, and fills in the headline, the call
 * to action, either the star rating or the body, and the icon. It then binds the ad to the
 * NativeAdView and reports the outcome through the callback. The last container built is kept for
 * getAdView, and pause and resume do nothing.
 */
package app.ads

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import com.bestringtonesapps.smsringtones.R
import com.landetor.core.ads.AdsManager
import com.landetor.core.ads.ltv.AdsRevenueHelper
import com.landetor.core.ads.nativeads.BaseNativeAd
import com.landetor.core.ads.nativeads.BaseNativeAd.NativeAdScreenType
import com.landetor.core.ads.nativeads.PopulateCallback
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

import com.landetor.core.events.AppEventsHelper

import app.adviews.NativeAdContainer

import utils.LanguageUtils

class NativeAdPresenter(
    context: Context,
    screenType: NativeAdScreenType,
    adUnitId: String,
    adsRevenueHelper: AdsRevenueHelper,
    appEventsHelper: AppEventsHelper
) : BaseNativeAd(
    context,
    screenType,
    adUnitId,
    adsRevenueHelper,
    appEventsHelper
) {

    /**
     * Replaced on each populateAdView call and assigned before population is tried, so it can hold
     * a container whose filling failed.
     */
    private var adContainer: NativeAdContainer? = null

    override fun populateAdView(
        nativeAd: NativeAd,
        populatingNativeAdViewFinished: PopulateCallback
    ) {

        // Theming uses the activity AdsManager currently holds, not the constructor's context, so
        // inflated views resolve their attributes against that style.
        val adContext =
            ContextThemeWrapper(AdsManager.currentActivity, R.style.Theme_FreeRingtonesForAndroid_NoActionBar)
        val nativeAdContainer = NativeAdContainer(adContext, null)
        // Passing the container as root attaches the layout to it, and View.inflate then returns
        // that root, so lookups on inflatedView and on nativeAdContainer search the same tree.
        // These lookups and casts run before the try block, so a missing or differently typed view
        // throws out of the method without the callback being called.
        val inflatedView = View.inflate(nativeAdContainer.context, R.layout.native_fixed_bottom_ad_layout, nativeAdContainer)

        val textWrapper = inflatedView.findViewById<LinearLayout>(R.id.text_wrapper_ll)
        nativeAdContainer.textWrapper = textWrapper
        val mainViewWrapper = inflatedView.findViewById<View>(R.id.main_view_wrapper)
        nativeAdContainer.mainViewWrapper = mainViewWrapper
        val nativeAdView = inflatedView.findViewById<View>(R.id.native_unified_ad_wrap) as NativeAdView
        nativeAdContainer.nativeAdView = nativeAdView

        val headlineView = inflatedView.findViewById<View>(R.id.appinstall_headline) as TextView
        nativeAdContainer.headlineView = headlineView
        // A TextView scrolls a marquee ellipsize only while selected, and the body and the button
        // are set the same way.
        headlineView.isSelected = true

        val bodyView = inflatedView.findViewById<View>(R.id.ad_body) as TextView
        nativeAdContainer.bodyView = bodyView
        bodyView.isSelected = true

        val ctaButton = inflatedView.findViewById<View>(R.id.appinstall_call_to_action) as Button
        nativeAdContainer.callToActionView = ctaButton
        ctaButton.isSelected = true

        val iconView = inflatedView.findViewById<View>(R.id.appinstall_app_icon) as ImageView
        nativeAdContainer.iconView = iconView

        val mediaView = inflatedView.findViewById<View>(R.id.media_view) as MediaView
        nativeAdContainer.mediaView = mediaView
        val adContentWrap = nativeAdContainer.findViewById<View>(R.id.ad_content_wrap)
        nativeAdContainer.adContentWrap = adContentWrap
        val ratingBar = nativeAdContainer.findViewById<RatingBar>(R.id.rating_bar)
        nativeAdContainer.ratingBar = ratingBar

        adContainer = nativeAdContainer

        try {
            nativeAdContainer.nativeAdView?.setHeadlineView(nativeAdContainer.headlineView)
            nativeAdContainer.nativeAdView?.setCallToActionView(nativeAdContainer.callToActionView)

            // Both views are hidden first, and exactly one is then shown and registered. With a
            // starRating of 4.5 the bar shows 4.5 and the body stays hidden; with no rating the
            // body is registered and shown instead.
            nativeAdContainer.bodyView!!.visibility = View.GONE
            nativeAdContainer.ratingBar!!.visibility = View.GONE
            if (nativeAd.starRating != null) {
                nativeAdContainer.ratingBar!!.setRating(nativeAd.starRating!!.toFloat())
                nativeAdContainer.nativeAdView?.starRatingView = nativeAdContainer.ratingBar
                nativeAdContainer.ratingBar!!.visibility = View.VISIBLE
            } else {
                nativeAdContainer.nativeAdView?.setBodyView(nativeAdContainer.bodyView)
                nativeAdContainer.bodyView!!.visibility = View.VISIBLE
            }

            // A null headline becomes the text "null" through Kotlin's Any?.toString(), while a
            // null body becomes an empty string.
            val headline = nativeAd.headline.toString()
            val body = nativeAd.body.orEmpty()
            nativeAdContainer.headlineView!!.text = headline

            val bodyText = SpannableString(body)
            // The first-line indent is the label width plus the label right margin plus 5 px. If
            // dimenToPx gave 40 and 8, the first body line starts 53 px in and later lines start
            // at 0, because LeadingMarginSpan.Standard applies its first argument only to the
            // first line.
            val leftMargin = LanguageUtils.dimenToPx(
                R.dimen.native_ad_label_width_new_design,
                nativeAdContainer.context
            ) + LanguageUtils.dimenToPx(
                R.dimen.native_ad_label_right_margin,
                nativeAdContainer.context
            ) + 5
            bodyText.setSpan(LeadingMarginSpan.Standard(leftMargin, 0), 0, bodyText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            nativeAdContainer.bodyView!!.text = bodyText

            nativeAdContainer.callToActionView!!.text = nativeAd.callToAction

            val icon = nativeAd.icon
            // The icon and media views start hidden, and the media view is never shown or
            // registered here.
            nativeAdContainer.iconView!!.visibility = View.GONE
            nativeAdContainer.mediaView!!.visibility = View.GONE

            // With an icon, it is drawn and registered; without one, the text wrapper's left
            // margin is set from a dimension instead.
            if (icon != null) {
                nativeAdContainer.iconView!!.setImageDrawable(icon.drawable)
                nativeAdContainer.nativeAdView?.iconView = nativeAdContainer.iconView
                nativeAdContainer.iconView!!.visibility = View.VISIBLE

            } else {
                val leftMarginPx = LanguageUtils.dimenToPx(
                    R.dimen.native_ad_text_wrapper_left_margin,
                    nativeAdContainer.context
                )
                val textWrapper = nativeAdContainer.textWrapper

                if (textWrapper != null) {
                    // The cast requires the wrapper's parent to be a LinearLayout, and assigning
                    // layoutParams back makes the view request a new layout.
                    val layoutParams = textWrapper.layoutParams as LinearLayout.LayoutParams
                    layoutParams.leftMargin = leftMarginPx
                    textWrapper.layoutParams = layoutParams
                }
            }
            // This runs after every asset view is registered, so the SDK binds the ad to the views
            // set above.
            nativeAdContainer.nativeAdView?.setNativeAd(nativeAd)
            populatingNativeAdViewFinished.invoke(true)
        } catch (e: Exception) {
            // Any exception from filling or binding ends here, and the caller receives false.
            populatingNativeAdViewFinished.invoke(false)
        }

    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    /**
     * Null until populateAdView has run once.
     */
    override fun getAdView(): View? {
        return adContainer
    }
}
