package com.landetor.classes

import android.os.Looper
import com.bestringtonesapps.smsringtones.R
import gb.findNavController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherOpensMainActivityOnTheRingtonesGraph() {
        val consent = Robolectric.buildActivity(ConsentActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val next = shadowOf(consent).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertEquals(main.getString(R.string.title_ringtones), main.binding.appBarLayout.toolbarTitle.text)
        // the splash's continue button shows after five seconds; a tap then sets up the graph
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        main.findViewById<android.view.View>(R.id.continue_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.ringtonesNavGraph, main.findNavController().graph.startDestination)
    }
}
