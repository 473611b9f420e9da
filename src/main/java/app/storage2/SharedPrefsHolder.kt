/*
 * Wraps a SharedPrefsManager and a Context; each new instance passes its class name to Logger.tag.
 */
package app.storage2

import android.content.Context
import com.landetor.core.utils.Logger
import prefs.SharedPrefsManager

class SharedPrefsHolder(
    val sharedPrefsManager: SharedPrefsManager,
    private val context: Context
) {

    private val TAG = SharedPrefsHolder::class.java.name.apply {
        Logger.tag(this)
    }

}
