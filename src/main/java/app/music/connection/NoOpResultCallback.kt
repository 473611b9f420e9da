/*
 * A result callback that ignores its code and bundle; EMPTY is a shared instance.
 */
package app.music.connection

import android.os.Bundle

class NoOpResultCallback : Function2<Int, Bundle?, Unit> {
    override fun invoke(resultCode: Int, resultData: Bundle?) {
    }

    companion object {
        val EMPTY = NoOpResultCallback()
    }
}
