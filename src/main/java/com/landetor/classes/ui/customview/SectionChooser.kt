/*
 * A chooser view with two sections, ringtones and wallpapers, that slide in from opposite sides
 * and slide out the same way. The constructor takes the analytics helper from the application's
 * Hilt entry point before inflating its layout into itself, so every later method can log events.
 * Each section gets a SectionClickListener that differs only by its index. onSectionSelected only
 * sends an analytics event.
 */
package com.landetor.classes.ui.customview

import com.landetor.core.events.AnalyticsParam
import com.landetor.core.events.AppEventsHelper
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import com.bestringtonesapps.smsringtones.R
import com.landetor.core.events.AppEventsHelper.AnalyticsType
import customviews.SectionAnimationListener
import customviews.SectionClickListener
import app.injection.AppComponent
import dagger.hilt.EntryPoints
import dagger.hilt.internal.GeneratedComponentManager
import com.landetor.core.utils.Logger
import t3.AppDependencies
import utils.LanguageUtils

class SectionChooser : ConstraintLayout, GeneratedComponentManager<Any> {
    /**
     * Turned on as soon as the constructor has filled appEventsHelper, so that block runs once for
     * each instance.
     */
    private var injected = false

    lateinit var appEventsHelper: AppEventsHelper

    private var ringtonesSection: ConstraintLayout? = null
    private var wallpapersSection: ConstraintLayout? = null

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        if (!injected) {
            injected = true
            // Field injection through the app's component
            val component = generatedComponent() as AppComponent
            // The object from generatedComponent is cast to AppComponent, so the AppDependencies
            // entry point must also implement AppComponent, or construction throws
            // ClassCastException.
            appEventsHelper = component.appEventsHelper.get()
        }
        Logger.tag(SectionChooser::class.java.name)
        val view = View.inflate(context, R.layout.section_chooser, this)
        // If either id is missing from the layout, its field stays null and the safe calls below
        // skip that section.
        ringtonesSection = view.findViewById(R.id.ringtones_section)
        wallpapersSection = view.findViewById(R.id.wallpapers_section)
        ringtonesSection?.setOnClickListener(SectionClickListener(this, 0))
        wallpapersSection?.setOnClickListener(SectionClickListener(this, 1))
    }

    override fun generatedComponent(): Any {
        // The lookup uses the application context, so the component comes from the application and
        // not from the host activity.
        return EntryPoints.get(context.applicationContext, AppDependencies::class.java)
    }

    fun animateSectionsOut() {
        // X offsets are fractions of the parent's width. Ringtones moves from 0 to 1.0, one width
        // to the right, and wallpapers from 0 to -1.0, one width to the left. Y stays at 0.
        val animation: TranslateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT,
            0.0f, Animation.RELATIVE_TO_PARENT,
            1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        )
        animation.setDuration(150)
        ringtonesSection?.startAnimation(animation)
        val wallpaperAnimation: TranslateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT,
            0.0f, Animation.RELATIVE_TO_PARENT,
            -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        )
        wallpaperAnimation.setDuration(150)
        wallpapersSection?.startAnimation(wallpaperAnimation)

        // Only the ringtones animation gets the listener, so SectionAnimationListener hears about
        // one animation of the pair. Both run 150 ms.
        animation.setAnimationListener(SectionAnimationListener(this))
    }

    fun onSectionSelected(section: String) {
        Logger.debug()
        // Logs the section as the "value" parameter, but only when the launch count is exactly 1.
        if (LanguageUtils.getLaunchCount(context) == 1L) {
            appEventsHelper.logEvent(
                listOf(AnalyticsType.Firebase),
                true,
                "ftu2_9_section_chooser_click", AnalyticsParam("value", section)
            )
        }
    }

    /**
     * Both sections are hidden before the chooser becomes visible, and each is shown again just
     * before its slide starts. The slide runs from 1.0 (ringtones) or -1.0 (wallpapers) back to 0
     * over 200 ms, the reverse of animateSectionsOut.
     */
    fun showSections() {
        ringtonesSection?.visibility = INVISIBLE
        wallpapersSection?.visibility = INVISIBLE
        visibility = VISIBLE
        val animation: TranslateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT,
            1.0f, Animation.RELATIVE_TO_PARENT,
            0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        )
        Logger.debug()
        if (LanguageUtils.getLaunchCount(context) == 1L) {
            appEventsHelper.logEvent(
                listOf(AnalyticsType.Firebase),
                true,
                "ftu2_8_section_chooser_scr_imp"
            )
        }
        animation.setDuration(200)
        ringtonesSection?.visibility = VISIBLE
        ringtonesSection?.startAnimation(animation)
        val wallpaperAnimation: TranslateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT,
            -1.0f, Animation.RELATIVE_TO_PARENT,
            0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        )
        wallpaperAnimation.setDuration(200)
        wallpapersSection?.visibility = VISIBLE
        wallpapersSection?.startAnimation(wallpaperAnimation)
    }
}
