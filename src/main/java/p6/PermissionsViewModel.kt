package p6

import androidx.lifecycle.ViewModel
import com.landetor.core.permissions.PermissionsManager

/** The wallpapers' permissions sheet: its Allow button asks through permissionsManager. */
class PermissionsViewModel : ViewModel() {
    lateinit var permissionsManager: PermissionsManager
}
