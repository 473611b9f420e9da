/*
 * Shows an in-app promo banner as a custom view whose inflated layout holds two visual variants,
 * clean and colored, each with a title, subtitle, action button and dismiss button. Dependencies
 * come from the application's Hilt entry point while the view is being constructed. setUpNotifView
 * stores the lifecycle coroutine scope, reveals the variant chosen by remote config, fills the
 * texts for the current in-app type, and wires the click listeners and the purchase observer.
 * updatePromoVisibility then shows the banner only for a non-premium user with at least three
 * sessions who has not dismissed it, and only inside a configured hour window counted from first
 * entry. In the no-in-app mode it resolves an unlockable category in a coroutine on that stored
 * scope, so it depends on setUpNotifView having run first.
 */
package com.landetor.classes.ui.customview

import app.ads.rewarded.RewardedVideoHelper
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.coroutineScope
import com.bestringtonesapps.smsringtones.R
import com.landetor.classes.MainActivity
import com.landetor.core.database.callscreen.repository.CallScreenRepository
import com.landetor.core.database.livewallpapers.repository.LiveWallpaperRepository
import com.landetor.core.database.ringtones.repository.RingtonesRepository
import com.landetor.core.database.wallpapers.repository.WallpapersRepository
import com.landetor.core.events.AppEventsHelper.AnalyticsType
import com.landetor.core.firebase.json.dataclasses.PromoNotifPeriodsConfiguration
import com.landetor.core.firebase.json.dataclasses.PromoPeriod
import com.landetor.core.utils.LastActiveModule
import com.google.gson.Gson
import com.landetor.core.events.AppEventsHelper
import app.ads.config.AdsConfigRepository
import app.ads.config.InAppType
import app.ads.config.PromoPeriodListToken
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.billing.BillingRepository
import kotlinx.coroutines.launch
import app.injection.AppComponent
import dagger.hilt.EntryPoints
import t3.AppDependencies
import com.landetor.core.utils.Logger
import app.storage2.AppUtils
import v3.InAppPurchaseCallback
import utils.LanguageUtils
import y3.BaseNotifView
import y3.PromoCategoryResult
import y3.PromoClickListener

class PromoNotificationView(
    context: Context,
    attributeSet: AttributeSet?
) : BaseNotifView(context, attributeSet) {

    /**
     * Milliseconds per hour (60 × 60 × 1000), used to turn elapsed milliseconds since first entry
     * into fractional hours.
     */
    val hourInMs = 3600000

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * findViewById may return null if the layout lacks an id, so every access goes through safe
     * calls. Both variants always get the same texts, so whichever one setUpNotifView reveals is
     * current.
     */
    private val coloredActionBtn: Button?
    private val coloredDismissBtn: Button?
    private val coloredTitleView: TextView?
    private val coloredSubtitleView: TextView?

    private val cleanActionBtn: Button?
    private val cleanDismissBtn: Button?
    private val cleanTitleView: TextView?
    private val cleanSubtitleView: TextView?

    private val cleanVersionView: View?
    private val coloredVersionView: View?

    private var lifecycleCoroutineScope: LifecycleCoroutineScope? = null


    init {
        Logger.tag(PromoNotificationView::class.java.name)
        // Passing this view as the root attaches the inflated layout as its children, so the
        // returned view is this view and the lookups below search the inflated hierarchy.
        val view =
            View.inflate(
                context,
                R.layout.inapp_notification,
                this
            )
        coloredActionBtn =
            view.findViewById(R.id.inAppNotif_colored_action_btn)

        coloredDismissBtn =
            view.findViewById(R.id.inAppNotif_colored_dismiss_btn)

        coloredTitleView =
            view.findViewById(R.id.inAppNotif_colored_title)

        coloredSubtitleView =
            view.findViewById(R.id.inAppNotif_colored_subtitle)

        cleanActionBtn =
            view.findViewById(R.id.inAppNotif_clean_action_btn)

        cleanDismissBtn =
            view.findViewById(R.id.inAppNotif_clean_dismiss_btn)

        cleanTitleView =
            view.findViewById(R.id.inAppNotif_clean_title)

        cleanSubtitleView =
            view.findViewById(R.id.inAppNotif_clean_subtitle)

        cleanVersionView =
            view.findViewById(R.id.include_version_clean)

        coloredVersionView =
            view.findViewById(R.id.include_version_colored)

    }

    /**
     * Substitutes the {{CATEGORY_NAME}} placeholder in the rewarded-video title for both variants.
     * The subtitle and button keep the texts set in setUpNotifView.
     */
    private fun setUnlockTitlesForRewardedUnlock(catName: String) {
        cleanTitleView?.text =
            context.getString(
                R.string.promo_notif_rewaded_video_title
            ).replace("{{CATEGORY_NAME}}", catName)

        coloredTitleView?.text =
            context.getString(
                R.string.promo_notif_rewaded_video_title
            ).replace("{{CATEGORY_NAME}}", catName)

    }

    lateinit var rewardedVideoHelper: RewardedVideoHelper

    lateinit var remoteConfigHelper: AdsConfigRepository

    lateinit var utils: AppUtils
    lateinit var inAppHelper: BillingRepository
    lateinit var appEventsHelper: AppEventsHelper

    lateinit var ringtonesRepository: RingtonesRepository
    lateinit var wallpapersRepository: WallpapersRepository
    lateinit var callScreenRepository: CallScreenRepository
    lateinit var liveWallpapersRepository: LiveWallpaperRepository

    /**
     * Runs after the first init block because initializers execute in declaration order. Resolving
     * through the application context lets the view get its dependencies whatever context hosts
     * it.
     */
    init {
        val component = EntryPoints.get(context.applicationContext, AppDependencies::class.java) as AppComponent
        rewardedVideoHelper = component.rewardedVideoHelper()
        remoteConfigHelper = component.adsConfigRepository()
        utils = component.appUtils()
        inAppHelper = component.billingRepository()
        appEventsHelper = component.appEventsHelper()
        ringtonesRepository = component.ringtonesRepository()
        wallpapersRepository = component.wallpapersRepository()
        liveWallpapersRepository = component.liveWallpaperRepository.get()
    }


    /**
     * Read at the start of every updatePromoVisibility call; while it is true that method returns
     * right after hiding the view.
     */
    var userIsPremium: Boolean = false

    /**
     * Persists promoNotificationKey in the package-named preferences file, and
     * updatePromoVisibility returns early whenever that flag is true, so the banner stays hidden
     * from then on. apply() writes asynchronously.
     */
    fun hideAndMarkSeen() {
        visibility = View.GONE
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit()
            .putBoolean(AppUtils.promoNotificationKey, true).apply()
    }

    /**
     * Assigned only when a rewarded-unlock category resolves; otherwise it keeps its previous
     * value, null at first.
     */
    var categoryForUnlockID: String? = null

    /**
     * Chooses the repository matching MainActivity.lastActiveModule, asks it for the first
     * category unlockable by video, and fetches that category's name in the current language. It
     * returns null for any other module, or when the id is null or empty, for example "" fails
     * takeIf and yields no result.
     */
    suspend fun resolvePromoCategory(): PromoCategoryResult? {
        return when {
            MainActivity.lastActiveModule == LastActiveModule.RINGTONE_MODULE -> {
                // Ringtone and wallpaper categories nest a nullable name in catName.catName, and
                // orEmpty turns a missing name into "", so the title gets an empty substitution.
                ringtonesRepository
                    .getFirstCatIDForUnlockingOnVideo()
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { id ->
                        val cat = ringtonesRepository.getCategoryById(
                            id,
                            LanguageUtils.getLanguageCode(context)
                        ).catName.catName.orEmpty()
                        PromoCategoryResult(id, cat)
                    }
            }

            MainActivity.lastActiveModule == LastActiveModule.WALLPAPER_MODULE -> {
                wallpapersRepository
                    .getFirstCatIDForUnlockingOnVideo()
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { id ->
                        val cat = wallpapersRepository.getCategoryById(
                            id,
                            LanguageUtils.getLanguageCode(context)
                        ).catName.catName.orEmpty()
                        PromoCategoryResult(id, cat)
                    }
            }

            // Call-screen and live-wallpaper categories expose the name directly as name.
            MainActivity.lastActiveModule == LastActiveModule.CALL_SCREEN_MODULE -> {
                callScreenRepository
                    .getFirstCatIDForUnlockingOnVideo()
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { id ->
                        val cat = callScreenRepository.getCategoryById(
                            id,
                            LanguageUtils.getLanguageCode(context)
                        ).name
                        PromoCategoryResult(id, cat)
                    }
            }

            MainActivity.lastActiveModule == LastActiveModule.LIVE_WALLPAPER_MODULE -> {
                liveWallpapersRepository
                    .getFirstCatIDForUnlockingOnVideo()
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { id ->
                        val cat = liveWallpapersRepository.getCategoryById(
                            id,
                            LanguageUtils.getLanguageCode(context)
                        ).name
                        PromoCategoryResult(id, cat)
                    }
            }

            else -> null
        }
    }

    /**
     * The checks run cheapest first and each returns with the view still GONE: premium, session
     * count, dismissal flag, then the time window. Only after all of them pass does it choose a
     * display path by in-app type.
     */
    fun updatePromoVisibility() {
        // Hide by default
        visibility = GONE

        if (userIsPremium) return

        // The threshold is three, so a count of 2 hides the banner and 3 lets the checks continue.
        val sessionCount = LanguageUtils.getSessionCount(context)
        if (sessionCount < 3L) {
            return
        }

        if (context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
                .getBoolean(AppUtils.promoNotificationKey, false)
        ) {
            return
        }

        // Hours elapsed since the first app entry
        val currentTimeMillis = System.currentTimeMillis()
        // With no stored first-entry time the default equals now, giving 0.0 hours. Example: a
        // first entry 90,000,000 ms ago gives 90,000,000 / 3,600,000 = 25.0 hours.
        val hoursSinceFirstEntry =
            (currentTimeMillis - utils.sharedPrefsManager.sharedPreferences.getLong(
                AppUtils.firstEntryTimeKey,
                currentTimeMillis
            )) / hourInMs.toDouble()

        // Uses the cached configuration when present. Otherwise it parses the remote-config JSON
        // with a Gson type token, falls back to the parameter's default value when parsing throws
        // or yields null, and caches the result so later calls skip parsing.
        val promoPeriods = remoteConfigHelper.promoNotifPeriods ?: run {
            val json = FirebaseRemoteConfig.getInstance()
                .getString(remoteConfigHelper.adsKeys.promoPeriodsParameter.key)
            val type = PromoPeriodListToken().type
            val list: List<PromoPeriod> =
                try {
                    Gson().fromJson<List<PromoPeriod>>(json, type)
                } catch (e: Exception) {
                    e.toString()
                    Logger.error()
                    null
                }
                    ?: Gson().fromJson<List<PromoPeriod>>(remoteConfigHelper.adsKeys.promoPeriodsParameter.defaultValue.toString(), type)
            val config = PromoNotifPeriodsConfiguration(list)
            remoteConfigHelper.promoNotifPeriods = config
            config
        }

        // Both bounds are strict: for a window from 24 to 48, 25.0 hours is active, while exactly
        // 24.0 or 48.0 is not.
        val isPeriodActive = promoPeriods.promoPeriods.any { period ->
            hoursSinceFirstEntry > period.start_time && hoursSinceFirstEntry < period.end_time
        }

        if (!isPeriodActive) {
            return
        }

        // In the rewarded route the banner appears only after a category resolves inside the
        // coroutine. If no scope was stored, nothing launches and the view stays hidden.
        if (remoteConfigHelper.cachedType == InAppType.NO_INAPP) {
            lifecycleCoroutineScope?.launch {
                val result = resolvePromoCategory()
                if (result != null) {
                    categoryForUnlockID = result.categoryId
                    setUnlockTitlesForRewardedUnlock(result.categoryName)
                    visibility = VISIBLE
                }
            }
        } else if (!userIsPremium) {
            // Paid in-app types log a Firebase impression event and then show the banner
            // immediately.
            appEventsHelper.logEvent(
                listOf(AnalyticsType.Firebase),
                true,
                "special_offer_impression"
            )
            visibility = VISIBLE
        } else {
            hideAndMarkSeen()
        }
    }


    /**
     * The lifecycle's coroutine scope cancels launched work when that lifecycle is destroyed, so
     * category lookups started by updatePromoVisibility end with the host.
     */
    override fun setUpNotifView(lifecycle: Lifecycle) {

        lifecycleCoroutineScope = lifecycle.coroutineScope

        // Both variants are hidden first. Variant 1 reveals the clean one, variant 2 the colored
        // one, and any other value leaves both hidden.
        cleanVersionView?.visibility = View.GONE
        coloredVersionView?.visibility = View.GONE

        remoteConfigHelper.promoNotifVariant

        Logger.debug()

        if (remoteConfigHelper.promoNotifVariant == 1) {
            cleanVersionView?.visibility = View.VISIBLE
        } else if (remoteConfigHelper.promoNotifVariant == 2) {
            coloredVersionView?.visibility = View.VISIBLE
        }




        // The title set here is the raw string; setUnlockTitlesForRewardedUnlock later replaces it
        // with the category name substituted.
        if (remoteConfigHelper.cachedType == InAppType.NO_INAPP) {
            cleanActionBtn?.text = context.getString(R.string.promo_notif_unlock_for_free)
            cleanTitleView?.text = context.getString(R.string.promo_notif_rewaded_video_title)
            cleanSubtitleView?.text =
                context.getString(R.string.promo_notif_rewaded_video_subtitle)

            coloredActionBtn?.text = context.getString(R.string.promo_notif_unlock_for_free)
            coloredTitleView?.text = context.getString(R.string.promo_notif_rewaded_video_title)
            coloredSubtitleView?.text =
                context.getString(R.string.promo_notif_rewaded_video_subtitle)
        } else {

            // SUBSCRIPTION gets the subscribe label, and any other paid type gets the go-pro
            // label.
            if (remoteConfigHelper.cachedType == InAppType.SUBSCRIPTION) {
                cleanActionBtn?.text = context.getString(R.string.promo_notif_subscribe)
                coloredActionBtn?.text = context.getString(R.string.promo_notif_subscribe)
            } else {
                cleanActionBtn?.text = context.getString(R.string.promo_notif_go_pro)
                coloredActionBtn?.text = context.getString(R.string.promo_notif_go_pro)
            }

            cleanTitleView?.text = context.getString(R.string.promo_notif_purchase_title)
            cleanSubtitleView?.text =
                context.getString(R.string.promo_notif_purchase_subtitle_new)

            coloredTitleView?.text = context.getString(R.string.promo_notif_purchase_title)
            coloredSubtitleView?.text =
                context.getString(R.string.promo_notif_purchase_subtitle_new)
        }

        // Each button gets a listener holding this view and its own code: 0 clean action, 1
        // colored action, 2 colored dismiss, 3 clean dismiss.
        cleanActionBtn?.setOnClickListener(
            PromoClickListener(this, 0)
        )

        coloredActionBtn?.setOnClickListener(
            PromoClickListener(this, 1)
        )

        coloredDismissBtn?.setOnClickListener(
            PromoClickListener(this, 2)
        )

        cleanDismissBtn?.setOnClickListener(
            PromoClickListener(this, 3)
        )

        // observeForever keeps the callback active regardless of lifecycle state, so purchase
        // updates reach it even while the host is stopped.
        inAppHelper.purchasesFlow.observeForever(
            InAppPurchaseCallback(this, 1)
        )
    }
}
