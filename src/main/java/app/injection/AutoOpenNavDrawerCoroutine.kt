package app.injection

import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.landetor.classes.MainActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import k5.Enabled

suspend fun autoOpenNavDrawerCoroutine(activity: MainActivity) {
    // A missing key reads as 0, so the first run stores 1.
    delay(200L)
    activity.getSharedPreferences(activity.packageName, Context.MODE_PRIVATE).apply {
        val key = activity.autoNavDrawerCountKey
        edit().putInt(key, getInt(key, 0) + 1).apply()
    }
    activity.binding.navDrawer.open()
    activity.touchState.value = Enabled
    // Clearing runs in its own coroutine because this body may itself be autoNavDrawerJob, which
    // that step cancels and joins.
    activity.lifecycleScope.launch { clearPendingJobCoroutine(activity) }
}
