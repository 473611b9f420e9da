/*
 * Reacts to values observed for the main activity, with the kind fixed at construction deciding
 * how each value is read. Kind 0 takes a nullable Boolean connectivity flag and closes the
 * no-internet dialog when the connection returns. Kind 1 shows the notification pre-permission
 * dialog. Kind 2 takes a MainNavEvent that switches between the ringtone and wallpaper sections,
 * and any other kind takes a MainNavEvent and shows the matching dialog or confetti. The
 * no-internet branch stores its dialog and onConnected callback on the activity, and kind 0 reads
 * both back, so a reconnect acts only while such a dialog is held there.
 */
package app.injection

import android.content.DialogInterface
import android.graphics.Color
import android.widget.TextView
import android.text.method.LinkMovementMethod
import androidx.lifecycle.Observer
import com.bestringtonesapps.smsringtones.R
import app.ui.dialog.NotifPermissionDialog
import app.ui.dialog.SubscribedDialogFragment
import com.landetor.classes.MainActivity
import com.landetor.common.ui.base.BaseDialogClass
import com.landetor.core.ads.nativeads.BaseNativeAd.NativeAdScreenType
import com.landetor.core.events.AppEventsHelper
import com.landetor.core.utils.LastActiveModule
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import gb.findNavController
import g4.ClearCacheNavEvent
import g4.ConfettiNavEvent
import g4.CreditsNavEvent
import g4.ErrorNavEvent
import g4.ForceUpdateNavEvent
import g4.MainNavEvent
import g4.NoInternetNavEvent
import g4.RateDialogNavEvent
import g4.RingtoneNavEvent
import g4.SubscribedNavEvent
import g4.WallpaperNavEvent
import com.landetor.core.utils.Logger
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

/**
 * The value type is Any? because one class serves every kind; each branch casts it to the type its
 * kind expects, and a value of the wrong type throws at that cast.
 */
class MainActivityObserver(
    val activity: MainActivity,
    val kind: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (kind == 0) {
            // A null value is ignored, but a non-null value that is not a Boolean still throws at
            // this cast.
            val isConnected = value as Boolean?
            if (isConnected != null) {
                // Acts only when a no-internet dialog is held and the flag is true; losing the
                // connection, or connecting with no dialog held, does nothing here.
                if (activity.noInternetDialog != null && isConnected)
                //нужно убрать диалог
                {
                    activity.noInternetDialog?.dismiss()
                    // The dialog is dismissed first, then the callback taken from the
                    // NoInternetNavEvent that built it is run.
                    activity.onConnected.invoke()
                }
            }
        } else if (kind == 1) {
            // The value is cast but never read, so any emission, true or false, shows the dialog;
            // a null or non-Boolean emission throws here.
            value as Boolean
            // A new dialog instance is created and shown for every emission, under the
            // pre-permission tag, and back or an outside touch can close it.
            NotifPermissionDialog().apply {
                isCancelable = true
                show(
                    this@MainActivityObserver.activity.supportFragmentManager,
                    BaseDialogClass.Companion.DialogTags.NotifStandardPrePermission.toString()
                )
            }
        } else if (kind == 2) {
            // The cast throws for anything that is not a MainNavEvent.
            val navEvent = value as MainNavEvent
            // list screen native ads are destroyed when the module changes
            val nativeAds = activity.adsManager.bannerAdsLoader.nativeAds
            // The ad teardown and the music-service stop run before the when, so they happen for
            // every event of this kind, even one that matches neither section.
            nativeAds.filter { ad ->
                when (ad.screenType) {
                    // Only these list and pager native ads are torn down; ads of any other screen
                    // type stay in the loader's list.
                    NativeAdScreenType.CATEGORY_LIST_NATIVE,
                    NativeAdScreenType.LIVE_WALLPAPER_LIST_NATIVE,
                    NativeAdScreenType.LIVE_WALLPAPER_VIEWPAGER_NATIVE,
                    NativeAdScreenType.WALLPAPER_LIST_NATIVE,
                    NativeAdScreenType.WALLPAPER_VIEWPAGER_NATIVE,
                    NativeAdScreenType.RINGTONE_LIST_NATIVE,
                    NativeAdScreenType.CALL_SCREEN_LIST_NATIVE,
                    NativeAdScreenType.CALL_SCREEN_VIEWPAGER_NATIVE,
                    NativeAdScreenType.UNIT_CONVERTER_LIST_NATIVE,
                    NativeAdScreenType.STICKER_LIST_NATIVE,
                    NativeAdScreenType.CLASSICAL_MUSIC_LIST_NATIVE,
                    -> {
                        true
                    }

                    else -> {
                        false
                    }
                }
            }.forEach {
                // filter returned a separate list, so removing from nativeAds inside this loop
                // does not disturb the iteration; the contains check skips entries already gone
                // from the loader's list.
                if (nativeAds.contains(it)) {
                    it.destroy()
                    nativeAds.remove(it)
                }
            }
            activity.stopMusicService()
            when (navEvent) {
                is RingtoneNavEvent -> {
                    // Three events are logged for each ringtone choice: the first is flagged as
                    // most valuable, the other two are not.
                    activity.appEventsHelper.logEvent(
                        listOf(AppEventsHelper.AnalyticsType.Firebase),
                        isMostValuableEvent = true,
                        "section_rngt_first_time",
                    )
                    activity.appEventsHelper.logEvent(
                        listOf(AppEventsHelper.AnalyticsType.Firebase),
                        isMostValuableEvent = false,
                        "section_rngt_every_time",
                    )
                    activity.appEventsHelper.logEvent(
                        listOf(AppEventsHelper.AnalyticsType.Firebase),
                        isMostValuableEvent = false,
                        "section_rngt_click",
                    )
                    // The static module must be set first, because the next lines read it back and
                    // persist its enum name under the utils key.
                    MainActivity.lastActiveModule = LastActiveModule.RINGTONE_MODULE
                    val utils = activity.utils
                    val module = MainActivity.lastActiveModule
                    utils.sharedPrefsManager.sharedPreferences.edit()
                        .putString(utils.lastActiveModuleKey, module.name).apply()
                    // apply() only queues the preference write, so navigation goes ahead without
                    // waiting for the disk.
                    activity.findNavController().navigate(R.id.ringtonesNavGraph, null, null)
                }

                is WallpaperNavEvent -> {
                    // Same steps as the ringtone branch, with the wallpaper events, module and
                    // navigation graph.
                    activity.appEventsHelper.logEvent(
                        listOf(AppEventsHelper.AnalyticsType.Firebase),
                        isMostValuableEvent = true,
                        "section_wllp_first_time",
                    )
                    activity.appEventsHelper.logEvent(
                        listOf(AppEventsHelper.AnalyticsType.Firebase),
                        isMostValuableEvent = false,
                        "section_wllp_every_time",
                    )
                    activity.appEventsHelper.logEvent(
                        listOf(AppEventsHelper.AnalyticsType.Firebase),
                        isMostValuableEvent = false,
                        "section_wllp_click",
                    )
                    MainActivity.lastActiveModule = LastActiveModule.WALLPAPER_MODULE
                    val utils = activity.utils
                    val module = MainActivity.lastActiveModule
                    utils.sharedPrefsManager.sharedPreferences.edit()
                        .putString(utils.lastActiveModuleKey, module.name).apply()
                    activity.findNavController().navigate(R.id.wallpapersNavGraph, null, null)
                }

                else -> {}
            }
            // Runs after the when for every event of this kind, including one that matched neither
            // branch.
            activity.binding.appBarLayout.toolbarTitle.text = activity.getCurrentModuleTitle()
        } else {
            // Events not matched below are ignored, apart from the title refresh at the end.
            val navEvent = value as MainNavEvent
            when (navEvent) {
                is NoInternetNavEvent -> {
                    // The callback is stored before the dialog is built, so the kind 0 branch can
                    // call it once the connection returns.
                    activity.onConnected = navEvent.onConnected
                    val builder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(activity).apply {
                        setTitle(R.string.dialog_no_internet_title)
                        this.setMessage(R.string.dialog_no_internet_message)
                        // The negative button and a cancel both lead to onCancel, through the
                        // click-listener and cancel-listener wrappers with their own kind codes.
                        setNegativeButton(
                            R.string.dialog_cancel,
                            CancelActionClickListener(
                                navEvent.onCancel,
                                3,
                            ),
                        )
                        // The positive button gets no listener here; onTurnOn is handed to the
                        // show listener below, which receives the dialog only once it is
                        // displayed.
                        setPositiveButton(R.string.dialog_no_internet_turn_on, null)
                        setOnCancelListener(CancelActionListener(2, navEvent.onCancel))
                        // When the event is not cancelable, back and outside touches are ignored,
                        // so the cancel listener never fires and only the buttons close the
                        // dialog.
                        setCancelable(navEvent.cancelable)
                    }
                    // The dialog is stored on the activity before its listeners are attached and
                    // it is shown; this is the field the kind 0 branch checks.
                    activity.noInternetDialog = builder.create()
                    activity.noInternetDialog?.setOnShowListener(DialogButtonShowListener(activity, navEvent.onTurnOn, 2))
                    activity.noInternetDialog?.setOnDismissListener(DialogDismissListener(activity, 4))
                    activity.noInternetDialog?.show()
                }

                is ErrorNavEvent -> {
                    // Unlike the no-internet dialog, this one is not stored on the activity;
                    // cancel and retry reach the event's callbacks only through the listeners.
                    MaterialAlertDialogBuilder(activity).run {
                        setTitle(R.string.dialog_error_getting_data_title)
                        this.setMessage(R.string.dialog_error_getting_data_massage)
                        setNegativeButton(
                            R.string.dialog_cancel,
                            CancelActionClickListener(
                                navEvent.onCancel,
                                1,
                            ),
                        )
                        setPositiveButton(
                            R.string.dialog_retry,
                            CancelActionClickListener(
                                navEvent.onRetry,
                                2,
                            ),
                        )
                        // Back or an outside touch, when the event allows cancelling, also calls
                        // onCancel.
                        setOnCancelListener(CancelActionListener(1, navEvent.onCancel))
                        setCancelable(navEvent.cancelable)
                    }.create().show()
                }

                is ConfettiNavEvent -> {
                    // Particles start on a strip at y = -50 that runs from 50 px left of the view
                    // to 50 px past its right edge, and fly in any direction from 0 to 359
                    // degrees. streamFor(300, 750L) emits 300 particles per second for 750 ms,
                    // about 225 pieces, each living 750 ms. The width is read when the event
                    // arrives, so for a view of width 0 the strip runs from -50 to 50.
                    activity.binding.konfettiView.build()
                        .addColors(
                            Color.YELLOW,
                            Color.GREEN,
                            Color.MAGENTA,
                        )
                        .setDirection(0.0, 359.0)
                        .setSpeed(1f, 5f)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(750L)
                        .addShapes(Shape.Square, Shape.Circle)
                        .addSizes(Size(12))
                        .setPosition(
                            -50f,
                            activity.binding.konfettiView.width + 50f,
                            -50f,
                            -50f,
                        )
                        .streamFor(300, 750L)
                }

                is CreditsNavEvent -> {
                    MaterialAlertDialogBuilder(activity).apply {
                        setTitle(R.string.dialog_credits_title)
                        setMessage(navEvent.text)
                        // The empty lambda adds no action; pressing the button still closes the
                        // dialog.
                        setPositiveButton(R.string.dialog_ok) { _, _ ->
                        }
                        setCancelable(true)
                    }.create().run {
                        // The message view exists only after show(), so the link movement method
                        // is attached afterwards to make links in the text clickable; the safe
                        // call skips this if the view is not found.
                        show()
                        (this.findViewById<TextView>(android.R.id.message))?.movementMethod =
                            LinkMovementMethod.getInstance()
                    }
                }

                is RateDialogNavEvent -> {
                    Logger.debug()
                    activity.appEventsHelper.logEvent(
                        listOf(AppEventsHelper.AnalyticsType.Firebase),
                        isMostValuableEvent = false,
                        eventName = "rate_do_you_like_dialog_prikazan",
                    )
                    // Not cancelable, so the dialog closes only through one of its two buttons,
                    // handled by option codes 4 and 5.
                    MaterialAlertDialogBuilder(activity).apply {
                        setTitle(R.string.rate_dialog_message)
                        setNegativeButton(
                            R.string.rate_dialog_no,
                            DialogOptionClickListener(activity, 4),
                        )
                        setPositiveButton(
                            R.string.rate_dialog_yes,
                            DialogOptionClickListener(activity, 5),
                        )
                        setCancelable(false)
                    }.create().run {
                        show()
                    }
                }

                is ClearCacheNavEvent -> {
                    MaterialAlertDialogBuilder(activity).apply {
                        setTitle(R.string.settings_clear_cache)
                        setMessage(R.string.dialog_clear_cache_message)
                        // The negative button does nothing beyond the dismissal that any dialog
                        // button triggers.
                        setNegativeButton(
                            R.string.dialog_cancel,
                        ) { _: DialogInterface, _: Int ->

                        }
                        setPositiveButton(
                            R.string.dialog_clear_btn,
                            DialogOptionClickListener(activity, 0),
                        )
                        // The dismiss listener with code 1 runs on any close, whichever button or
                        // cancel caused it.
                        setOnDismissListener(DialogDismissListener(activity, 1))
                    }.create().run {
                        show()
                        // The reference is saved after show(), so activity.clearCacheDialog holds
                        // a dialog that is already on screen.
                        activity.clearCacheDialog = this
                    }
                }

                is SubscribedNavEvent -> {
                    // A fresh fragment is created for each event and shown under the
                    // subscribed-dialog tag.
                    val newFragment = SubscribedDialogFragment()
                    newFragment.show(
                        activity.supportFragmentManager,
                        BaseDialogClass.Companion.DialogTags.UserSubscribedDialog.toString(),
                    )
                }

                is ForceUpdateNavEvent -> {
                    // A single button and no cancelling, so the dialog can close only through its
                    // install button, option code 3.
                    MaterialAlertDialogBuilder(activity).apply {
                        setTitle(R.string.force_update_title)
                        setMessage(R.string.force_update_subtitle)
                        setPositiveButton(
                            R.string.install_txt,
                            DialogOptionClickListener(activity, 3),
                        )
                        setCancelable(false)
                    }.create().run {
                        show()
                    }
                }

                else -> {}
            }
            // Runs for every event of this kind, including ignored ones and those that only opened
            // a dialog.
            activity.binding.appBarLayout.toolbarTitle.text = activity.getCurrentModuleTitle()
        }
    }
}
