/*
 * Suspends for two seconds, then dismisses the dialog and swallows any exception the dismiss
 * throws.
 */
package app.ui

import coroutines.DelayUtils

class DismissAfterDelay(
    private val owner: MimeTixDialog
) {
    suspend fun run() {
        DelayUtils.delay(2000L)
        try {
            owner.dismiss()
        } catch (ignored: Exception) {
        }
    }
}
