/*
 * Starts the app the way the launcher does, from ConsentActivity, and follows the intent it starts
 * into MainActivity. It checks the ringtones title, the splash fragment's delayed continue button
 * and the graph that button opens. A second test compares the declared permissions with a fixed
 * set.
 */
package com.landetor.classes

import android.Manifest.permission.*
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import com.bestringtonesapps.smsringtones.R
import com.landetor.classes.ui.fragment.EntryActivityFragment
import gb.findNavController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherOpensMainActivityWithTheSplashOfTheRingtonesModule() {
        bindMusicService()
        val consent = Robolectric.buildActivity(ConsentActivity::class.java).setup().get()
        // idleFor advances the main looper's fake clock one second and runs everything posted
        // within it, including ConsentActivity's start of the next activity, which
        // nextStartedActivity then reads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val next = shadowOf(consent).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)

        // MainActivity is built from the very intent ConsentActivity started, so that intent's
        // extras reach it as in a real launch.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertEquals(main.getString(R.string.title_ringtones), main.binding.appBarLayout.toolbarTitle.text)
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        // The nav host's primary navigation fragment is its current destination; the cast fails
        // the test if that is not the splash fragment.
        val splash = host.childFragmentManager.primaryNavigationFragment as EntryActivityFragment
        assertEquals(View.INVISIBLE, splash.viewBinding.continueButton.visibility)
        // the continue button shows after five seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(View.VISIBLE, splash.viewBinding.continueButton.visibility)
        // continue opens the ringtones module's graph
        splash.viewBinding.continueButton.performClick()
        // Only the start destination of the graph now set on the controller is compared, not the
        // destination currently shown inside it.
        assertEquals(R.id.ringtonesNavGraph, main.findNavController().graph.startDestination)
    }

    @Test
    fun theManifestAsksForWhatTheJobsUse() {
        val app = RuntimeEnvironment.getApplication()
        // requestedPermissions is null when the manifest requests nothing, and the !! then fails
        // the test; toSet drops order and duplicates before the comparison.
        val asked = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!.toSet()
        // Storage is asked for up to API 28 only (PermissionsManager counts it granted from Q on): not on this SDK.
        assertEquals(setOf(INTERNET, ACCESS_NETWORK_STATE, POST_NOTIFICATIONS, READ_CONTACTS, WRITE_CONTACTS, WRITE_SETTINGS, SET_WALLPAPER), asked)
    }
}
