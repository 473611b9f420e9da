/*
 * Shows `DialogGoPremium` in a bare activity with a category name and an item count, and checks
 * the unlock label built from both. Clicking `restorePurchase` must post GO_PREMIUM to the
 * activity's `EventViewModel` and remove the dialog.
 */
package com.landetor.ringtones.ui.dialogs

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import actions.ButtonAction
import h4.EventViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogGoPremiumTest {
    @Test
    fun goPremiumOpensTheGoProScreenAndClosesTheDialog() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = DialogGoPremium().apply { arguments = bundleOf("categoryName" to "Rock", "itemNum" to "12") }
        dialog.show(activity.supportFragmentManager, "GoPremium")
        // Runs the pending `show` transaction, so the dialog's view and binding exist before the
        // label is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Unlock all 12 ringtones of Rock", dialog.binding.unlockLabel.text.toString())

        dialog.binding.restorePurchase.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The value is read from the activity-scoped instance, so the dialog must post to that
        // same scope for this to pass.
        assertEquals(ButtonAction.GO_PREMIUM, ViewModelProvider(activity).get(EventViewModel::class.java).goPremiumEvent.value)
        assertNull(activity.supportFragmentManager.findFragmentByTag("GoPremium"))
    }
}
