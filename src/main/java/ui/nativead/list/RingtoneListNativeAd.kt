/*
 * Builds the list-screen view for one Google Mobile Ads native ad and sends an analytics event
 * tagged with the category id when the ad is tapped. The base class calls populateAdView with a
 * loaded NativeAd. That method inflates the layout into a new RingtoneNativeAdView, fills and
 * registers its asset views, keeps the view for getAdView and reports through the
 * PopulateCallback. Only one of the star rating and the body text is shown, and either the icon
 * image or a text label fills the icon slot. Errors raised inside the try are reported as false
 * rather than thrown.
 */
package ui.nativead.list

import adviews.RingtoneNativeAdView
import android.content.Context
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
import com.landetor.core.utils.Logger
import com.landetor.core.ads.nativeads.BaseNativeAd
import com.landetor.core.ads.nativeads.NativeAdListener
import com.landetor.core.ads.nativeads.PopulateCallback

/**
 * Holds only the category id and the view built last; the other constructor arguments go straight
 * to BaseNativeAd.
 */
class RingtoneListNativeAd(
    context: Context,
    nativeAdId: String,
    private val categoryId: Int,
    adsRevenueHelper: AdsRevenueHelper,
    private val appEventsHelper: AppEventsHelper,
) : BaseNativeAd(
    context,
    NativeAdScreenType.RINGTONE_LIST_NATIVE,
    nativeAdId,
    adsRevenueHelper,
    appEventsHelper
), NativeAdListener {
    init {
        Logger.tag(RingtoneListNativeAd::class.java.name)
    }

    /**
     * Holds the view built by populateAdView; it is null until the first call, and each later call
     * replaces it.
     */
    private var adViewHolder: RingtoneNativeAdView? = null


    override fun getAdView(): View? {
        return adViewHolder
    }

    override fun getCategoryId(): Int {
        return categoryId
    }


    /**
     * The event name ends with the category id, so category 12 sends
     * "Ntv_category_rngt_list_Click_12", and only to Firebase.
     */
    override fun trackClick() {

        this.appEventsHelper.sendEvent(
            listOf(AnalyticsType.Firebase),
            false,
            "Ntv_category_rngt_list_Click_" + this.categoryId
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
        val ringtoneNativeAdView = RingtoneNativeAdView(contextThemeWrapper, null)
        // inflate attaches the layout to ringtoneNativeAdView as root and returns that root, so
        // each findViewById inside apply searches the new view's children.
        View.inflate(ringtoneNativeAdView.context, R.layout.native_ringtone_list_ad_layout, ringtoneNativeAdView).apply {
            ringtoneNativeAdView.textWrapperLayout = findViewById(R.id.text_wrapper_ll)
            ringtoneNativeAdView.mainViewWrapper = findViewById(R.id.main_view_wrapper)
            // These casts run before the try below, so a missing id or a view of another type
            // throws to the caller instead of giving a false callback.
            ringtoneNativeAdView.nativeAdView =
                findViewById<View>(R.id.native_unified_ad_wrap) as NativeAdView
            ringtoneNativeAdView.headlineTextView =
                findViewById<View>(R.id.appinstall_headline) as TextView
            // Selecting the text views lets any marquee ellipsize set in the layout scroll without
            // focus.
            ringtoneNativeAdView.headlineTextView?.isSelected = true
            ringtoneNativeAdView.bodyTextView =
                findViewById<View>(R.id.ad_body) as TextView
            ringtoneNativeAdView.bodyTextView?.isSelected = true
            ringtoneNativeAdView.callToActionButton =
                findViewById<View>(R.id.appinstall_call_to_action) as Button
            ringtoneNativeAdView.callToActionButton?.isSelected = true
            ringtoneNativeAdView.iconImageView =
                findViewById<View>(R.id.appinstall_app_icon) as ImageView
            ringtoneNativeAdView.leftAdIconTextView =
                findViewById<View>(R.id.left_ad_icon) as TextView
            ringtoneNativeAdView.subtitleAdIconImageView =
                findViewById<View>(R.id.subtitle_ad_icon) as ImageView
            ringtoneNativeAdView.mediaView =
                findViewById<View>(R.id.media_view) as MediaView
            ringtoneNativeAdView.contentWrap =
                ringtoneNativeAdView.findViewById(R.id.ad_content_wrap)
            ringtoneNativeAdView.ratingBar =
                ringtoneNativeAdView.findViewById(R.id.rating_bar)

            // The holder is set before filling, so getAdView returns this view even if filling
            // then fails.
            adViewHolder = ringtoneNativeAdView
            nativeAd.let {adNativeAd ->
                try {
                    // Headline and call-to-action are registered with NativeAdView in every case;
                    // the other assets are registered only when they are shown.
                    ringtoneNativeAdView.nativeAdView
                        ?.headlineView = ringtoneNativeAdView.headlineTextView
                    ringtoneNativeAdView.nativeAdView
                        ?.callToActionView = ringtoneNativeAdView.callToActionButton
                        // Body and rating both start hidden, and the branch below reveals exactly
                        // one of them: a rating of 4.5 fills and registers the rating bar, while a
                        // null rating shows and registers the body.
                        ringtoneNativeAdView.bodyTextView!!.visibility = View.GONE
                    ringtoneNativeAdView.ratingBar!!.visibility = View.GONE
                    if (adNativeAd.starRating != null) {
                        ringtoneNativeAdView.ratingBar!!.rating =
                            adNativeAd.starRating!!.toFloat()
                        ringtoneNativeAdView.nativeAdView
                            ?.starRatingView = ringtoneNativeAdView.ratingBar
                        ringtoneNativeAdView.ratingBar!!.visibility = View.VISIBLE
                    } else {
                        ringtoneNativeAdView.nativeAdView
                            ?.bodyView = ringtoneNativeAdView.bodyTextView
                        ringtoneNativeAdView.bodyTextView!!.visibility =
                            View.VISIBLE
                    }
                    // toString turns a missing headline into the text "null"; a missing body is left empty.
                    val headline = adNativeAd.headline.toString()
                    val body = adNativeAd.body.orEmpty()
                    ringtoneNativeAdView.headlineTextView!!.text = headline
                    val icon = adNativeAd.icon
                    // The media view is hidden and never registered, so this layout shows no main
                    // image or video.
                    ringtoneNativeAdView.mediaView!!.visibility = View.GONE
                    // hasIcon records which branch runs below; without an icon, the left text
                    // label is shown in place of the image.
                    ringtoneNativeAdView.hasIcon = icon != null
                    if (icon != null) {
                        ringtoneNativeAdView.iconImageView!!.setImageDrawable(icon.drawable)
                        ringtoneNativeAdView.nativeAdView
                            ?.iconView = ringtoneNativeAdView.iconImageView
                        ringtoneNativeAdView.iconImageView!!.visibility = View.VISIBLE
                        ringtoneNativeAdView.leftAdIconTextView!!.visibility =
                            View.GONE
                    } else {
                        ringtoneNativeAdView.leftAdIconTextView!!.visibility =
                            View.VISIBLE
                        ringtoneNativeAdView.iconImageView!!.visibility = View.GONE
                    }
                    // The body text is set even when the rating branch left the body view hidden.
                    ringtoneNativeAdView.bodyTextView!!.text =
                        ringtoneNativeAdView.formatBody(body)
                    ringtoneNativeAdView.callToActionButton!!.text =
                        adNativeAd.callToAction
                    // setNativeAd runs last, after every shown asset view is registered, so
                    // NativeAdView binds the ad to the final set of views.
                    ringtoneNativeAdView.nativeAdView
                        ?.setNativeAd(adNativeAd)
                    populatingNativeAdViewFinished.invoke(true)
                } catch (e: Exception) {
                    populatingNativeAdViewFinished.invoke(false)
                }
            }
        }
    }
}
