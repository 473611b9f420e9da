/*
 * Returns the NavController of the activity's nav_host_fragment view, through gb's Activity
 * extension.
 */
package extensions

import android.app.Activity
import androidx.navigation.NavController
import gb.findNavController

object NavigationExtensions {
    fun getMainNavController(activity: Activity): NavController = activity.findNavController()
}
