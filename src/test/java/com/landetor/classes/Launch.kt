/*
 * Builds ConsentActivity and, if it started another activity within one fake second, rebuilds that
 * activity from the started intent, so the final screen is whatever the launch flow reaches. The
 * looper then runs for the configured time before the view tree is dumped and drawn. Native
 * graphics mode makes draw produce real pixels, and the fixed qualifiers give every run the same
 * screen size and density.
 */
package com.landetor.classes

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app from its launcher activity as Android would, follows it to the activity it opens,
 * prints every visible view with its text and saves a screenshot to target/screenshots/.
 * Run: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false [-Dlaunch.seconds=N]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class Launch {
    @Test
    fun launch() {
        // The wait defaults to 2 seconds; a non-numeric launch.seconds makes toLong throw and
        // fails the run.
        val seconds = System.getProperty("launch.seconds", "2").toLong()
        bindMusicService()
        var activity: android.app.Activity = Robolectric.buildActivity(ConsentActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // When ConsentActivity started nothing, activity stays the consent screen and that is what
        // gets printed and captured.
        shadowOf(activity).nextStartedActivity?.let {
            // Class.forName loads the class named in the started intent's component, and the
            // intent itself is passed on so the new activity sees its extras.
            activity = Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<android.app.Activity>, it).setup().get()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        println("Screen: ${activity.javaClass.name}")
        val root = activity.window.decorView
        print(root, 0)
        // createBitmap throws when the decor view's width or height is 0, so the view must have
        // been laid out by setup.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshots/${activity.javaClass.simpleName}.png")
        // The path is relative, so the screenshots land under the working directory the test runs
        // in; mkdirs does nothing when the directory exists.
        file.parentFile.mkdirs()
        // PNG is lossless, so the quality argument 100 has no effect on the output.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    /**
     * Depth-first walk indenting two spaces per level; a view whose isShown is false is skipped
     * together with its whole subtree.
     */
    private fun print(view: View, depth: Int) {
        if (!view.isShown) return
        // Ids created at runtime have no resource entry, so getResourceEntryName throws;
        // runCatching turns that into a line without a #name.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        // Only TextView and its subclasses, such as Button, get their text printed in quotes.
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }
}
