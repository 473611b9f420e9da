/*
 * On click, opens the stored URI with an ACTION_VIEW intent. If starting the activity throws, it
 * tries once more, and a second failure is dropped silently.
 */
package app.injection

import android.content.Intent
import android.net.Uri
import android.view.View
import com.landetor.classes.MainActivity

class PlayStoreLinkClickListener(
    private val activity: MainActivity,
    private val deeplinkUri: String,
) : View.OnClickListener {

    override fun onClick(v: View) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(deeplinkUri) })
        } catch (e: Exception) {
            // Retry with the URI given directly to the intent constructor
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkUri)))
            } catch (e: Exception) {
            }
        }
    }
}
