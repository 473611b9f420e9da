/*
 * Builds and runs a full-screen overlay native ad. populateAdView inflates a themed overlay view,
 * binds the Google native ad's assets into it, reports the outcome through its callback and leaves
 * the view hidden. showIn then moves that view into a host group, shows it and stores the
 * sequence-finished callback, which hideAd and fireForcedAdClosing later run. trackClick and
 * trackImpression send analytics events, and for the start-screen subtype they keep counters in
 * shared preferences so the first occurrence gets a different event name from later ones.
 */
package ads.fullscreen

import adbase.OverlayAd
import adview.NativeOverlayView
import adview.OverlayClickListener
import android.app.Activity
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bestringtonesapps.smsringtones.R
import com.landetor.core.ads.AdsManager
import com.landetor.core.ads.ltv.AdsRevenueHelper
import com.landetor.core.ads.nativeads.BaseNativeAd
import com.landetor.core.ads.nativeads.BaseNativeAd.NativeAdScreenType
import com.landetor.core.ads.nativeads.BaseNativeAd.OverlayNativeAdSubType
import com.landetor.core.ads.nativeads.PopulateCallback
import com.landetor.core.ads.nativeads.SequenceFinishedCallback
import com.landetor.core.events.AppEventsHelper.AnalyticsType
import com.google.android.gms.ads.VideoController
import com.landetor.core.events.AppEventsHelper
import utils.LanguageUtils
import com.landetor.core.utils.Logger
import app.storage2.AppUtils

/**
 * Native ad representation
 */

class FullscreenNativeAd(
    private val adSubType: OverlayNativeAdSubType,
    context: Context,
    nativeAdId: String,
    adsRevenueHelper: AdsRevenueHelper,
    private val appEventsHelper: AppEventsHelper,
    private val utils: AppUtils,
) :
    BaseNativeAd(context, NativeAdScreenType.FULLSCREEN_NATIVE, nativeAdId, adsRevenueHelper, appEventsHelper), OverlayAd {

    /**
     * Set only at the end of view setup in populateAdView, so it stays null until then, which
     * getAdView returns and isVisible reports as not visible.
     */
    private var adView: NativeOverlayView? = null

    /**
     * Assigned only in showIn; hideAd calls it inside a try, so closing before showIn skips the
     * callback but still hides the view.
     */
    private lateinit var adClosedCallback: () -> Unit

    init {
        Logger.tag(FullscreenNativeAd::class.java.name)
    }

    override fun getAdSubType(): OverlayNativeAdSubType = adSubType

    /**
     * Also registered as the overlay view's closed callback in populateAdView, so a close raised
     * inside the view both hides the ad and reaches notifyAdClosed.
     */
    override fun fireForcedAdClosing() {
        hideAd()
        notifyAdClosed()
    }

    /**
     * Every subtype sends the general click event; only FULLSCREEN_ON_START also sends a
     * revenue-flagged copy when getIsInterstitialInLTV returns 1 and updates the persisted click
     * counter.
     */
    override fun trackClick() {
        appEventsHelper.sendEvent(
            listOf(
                AnalyticsType.Firebase,
                AnalyticsType.Flurry,
                AnalyticsType.AppsFlyer,
            ),
            isRev = false,
            actionName = "Interstitial_all_Click"
        )

        if (adSubType == OverlayNativeAdSubType.FULLSCREEN_ON_START) {
            if (LanguageUtils.getIsInterstitialInLTV(context) == 1L) {
                appEventsHelper.sendEvent(
                    listOf(AnalyticsType.Firebase),
                    isRev = true,
                    actionName = "Interstitial_all_Click"
                )
            }
        }

        if (adSubType == OverlayNativeAdSubType.FULLSCREEN_ON_START) {
            utils.sharedPrefsManager.let {
                val key = utils.startNativeClickCountKey
                // The stored count is incremented, for example 0 becomes 1 on the first click and
                // 1 becomes 2 on the second. The re-read below sees the new value because apply
                // updates the in-memory preferences at once, so exactly one click ever gets the
                // first-time event.
                val result = it.sharedPreferences.getInt(key, 0) + 1
                it.sharedPreferences.edit().putInt(key, result).apply()

                if (it.sharedPreferences.getInt(key, 0) == 1) {
                    appEventsHelper.sendEvent(
                        listOf(AnalyticsType.Firebase),
                        isRev = true,
                        actionName = "Interst_ulaz_prvi_put_ntv_Click"
                    )
                } else {
                    appEventsHelper.sendEvent(
                        listOf(AnalyticsType.Firebase),
                        isRev = false,
                        actionName = "Interst_ulaz_sl_put_ntv_Click"
                    )
                }
            }
        }

    }

    /**
     * Other subtypes send no impression events at all.
     */
    override fun trackImpression() {
        if (adSubType == OverlayNativeAdSubType.FULLSCREEN_ON_START) {

            appEventsHelper.sendEvent(
                listOf(
                    AnalyticsType.Firebase,
                    AnalyticsType.Flurry,
                    AnalyticsType.AppsFlyer,
                ),
                isRev = false,
                actionName = "Interstitial_all_Impression"
            )

            utils.sharedPrefsManager.let {
                val key = utils.startNativeImpCountKey
                val result = it.sharedPreferences.getInt(key, 0) + 1
                it.sharedPreferences.edit().putInt(key, result).apply()

                // The same counting as for clicks, on a separate key: a stored 0 becomes 1 and
                // sends the revenue-flagged first-time event, and any later impression sends the
                // non-revenue event.
                if (it.sharedPreferences.getInt(key, 0) == 1) {
                    appEventsHelper.sendEvent(
                        listOf(AnalyticsType.Firebase),
                        isRev = true,
                        actionName = "Interst_ulaz_prvi_put_ntv_Impres"
                    )
                } else {
                    appEventsHelper.sendEvent(
                        listOf(AnalyticsType.Firebase),
                        isRev = false,
                        actionName = "Interst_ulaz_sl_put_ntv_Impres"
                    )
                }
            }
        }
    }

    /**
     * Goes through hideAd, so the stored sequence callback runs as well as the view being hidden.
     */
    override fun onDismissRequested() {
        hideAd()
    }

    override fun isVisible(): Boolean {
        return try {
            // Before populateAdView has run, adView is null. The resulting exception is caught
            // and reported as not visible.
            adView!!.visibility == View.VISIBLE
        } catch (exc: Exception) {
            false
        }
    }

    /**
     * Each call builds a new overlay view and replaces the stored one. The !! lookups before the
     * try throw to the caller instead of reporting false through the callback.
     */
    override fun populateAdView(nativeAd: com.google.android.gms.ads.nativead.NativeAd, populatingNativeAdViewFinished: PopulateCallback) {

        // The view is built on the activity held by AdsManager, not on the constructor context,
        // and is wrapped in the app theme so the inflated layout resolves its attributes against
        // it.
        val currentActivity: Activity = AdsManager.currentActivity
        val themedContext: ContextThemeWrapper = ContextThemeWrapper(currentActivity, R.style.Theme_FreeRingtonesForAndroid_NoActionBar)
        val adView: NativeOverlayView = NativeOverlayView(themedContext, null)

        var videoController: VideoController? = null

        // The overlay view is passed as the root, so the layout is attached to it and the lookups
        // below can use either inflatedView or adView.
        val inflatedView = View.inflate(adView.context, R.layout.native_fullscreen_interstitial, adView)

        adView.mainViewWrapper = inflatedView.findViewById(R.id.main_view_wrapper)
        adView.nativeAdView = inflatedView.findViewById(R.id.native_unified_ad_wrap)

        adView.headlineView = inflatedView.findViewById<TextView>(R.id.appinstall_headline)!!.also {
            it.isSelected = true
        }

        adView.bodyView = inflatedView.findViewById<TextView>(R.id.ad_body)!!.also {
            it.isSelected = true
        }

        adView.ctaButton = inflatedView.findViewById<Button>(R.id.cta_button)!!.also {
            it.isSelected = true
        }

        adView.iconView = inflatedView.findViewById(R.id.appinstall_app_icon)
        adView.mediaView = inflatedView.findViewById(R.id.media_view)

        adView.adContentWrap = adView.findViewById(R.id.ad_content_wrap)

        adView.tapToContinueButton = adView.findViewById(R.id.tap_to_continue_button)

        adView.adImageWrapper = adView.findViewById(R.id.adImageWrapper)
        adView.adImageLayoutParams = adView.findViewById<ConstraintLayout>(R.id.adImageWrapper)!!.layoutParams as ConstraintLayout.LayoutParams
        adView.tapToContinueButton?.text = adView.context.getString(R.string.tap_to_continue_capitalize)

        adView.tapToContinueButton?.setOnClickListener(OverlayClickListener(adView, 0))

        adView.adLabel = adView.findViewById(R.id.ad_label)

        adView.dismissView = adView.findViewById<ImageView>(R.id.ver_1_x_dismiss).also { view ->
            view?.setOnClickListener(OverlayClickListener(adView, 1))
        }

        adView.ver1AdLabel = adView.findViewById(R.id.ver_1_ad_label)

        // Stays hidden until showIn makes it visible.
        adView.visibility = View.GONE

        this.adView = adView

        adView.setAdClosedCallback(this::fireForcedAdClosing)

        try {

            nativeAd.mediaContent?.let {
                videoController = it.videoController
            }

            // -1 marks that no ratio was found. A 1200 by 600 image drawable gives 2.0, which is
            // applied, while a drawable without intrinsic size reports -1 and yields a negative
            // ratio that is skipped.
            var contentRatio = -1F

            if (videoController == null || videoController?.hasVideoContent() == false) { // no video: take the aspect ratio of the first image
                // With neither video nor images, indexing the empty list throws into the outer
                // catch, and the callback gets false.
                val imageView = nativeAd.images[0]

                try {

                    imageView.drawable?.let {
                        contentRatio = (it.intrinsicWidth * 1F) / (it.intrinsicHeight * 1F)
                    }

                } catch (e: Exception) {}

            }

            if (contentRatio > 0F) {
                adView.setAspectRatio(contentRatio)
            }

            adView.nativeAdView?.headlineView = adView.headlineView
            adView.nativeAdView?.bodyView = adView.bodyView
            adView.nativeAdView?.callToActionView = adView.ctaButton
            adView.nativeAdView?.mediaView = adView.mediaView

            val headline = "${nativeAd.headline}"
            val body = "${nativeAd.body}"

            adView.headlineView!!.text = headline
            adView.bodyView!!.text = body
            adView.ctaButton!!.text = nativeAd.callToAction

            val icon = nativeAd.icon
            // The icon starts hidden and is shown and registered with the native ad view only when
            // the ad supplies one.
            adView.iconView!!.visibility = View.GONE

            if (icon != null) {
                adView.iconView!!.setImageDrawable(icon.drawable)
                adView.iconView!!.visibility = View.VISIBLE

                adView.nativeAdView?.iconView = adView.iconView
            }

            // The asset views are assigned before setNativeAd so the SDK binds them to this ad.
            adView.nativeAdView?.setNativeAd(nativeAd)

            populatingNativeAdViewFinished.invoke(true)

        } catch (exc: Exception) {
            // On failure the partially built view is still kept in this.adView.
            populatingNativeAdViewFinished.invoke(false)
        }

        // This runs whatever the try's outcome. The net state is the tap-to-continue button and ad
        // label invisible, and the dismiss view and ver1 label visible.
        adView.tapToContinueButton!!.visibility = View.INVISIBLE
        adView.adLabel!!.visibility = View.INVISIBLE
        adView.dismissView!!.visibility = View.INVISIBLE
        adView.ver1AdLabel!!.visibility = View.INVISIBLE

        adView.dismissView!!.visibility = View.VISIBLE
        adView.ver1AdLabel!!.visibility = View.VISIBLE

    }

    override fun getAdView(): View? {
        return adView
    }

    /**
     * Runs the closed callback first and then hides the view. It does not remove the view from its
     * parent.
     */
    fun hideAd() {
        try {
            adClosedCallback()
        } catch (exc: Exception) {
        }
        this.adView?.visibility = View.GONE
    }

    /**
     * The callback is stored before any view work, so it is set even if attaching fails.
     */
    fun showIn(group: ViewGroup?, adSequenceFinished: SequenceFinishedCallback) {
        this.adClosedCallback = adSequenceFinished
        // A view can have only one parent, so it is detached from any earlier host first. When
        // there is no parent the cast throws and is ignored.
        try {
            (adView?.parent as ViewGroup).removeView(adView)
        } catch (exc: Exception) {
        }

        try {
            // The host is cleared so the ad is its only child.
            group?.removeAllViews()
        } catch (exc: Exception) {
        }

        group?.addView(adView)
        // When group is null nothing is added, but the view is still marked visible, so isVisible
        // returns true.
        adView?.visibility = View.VISIBLE
    }

}
