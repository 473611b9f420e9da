/*
 * View model holding a UserSettings that callers must assign before reading.
 */
package app.storage

import androidx.lifecycle.ViewModel
import com.landetor.core.usersettings.UserSettings

class SystemThemeViewModel : ViewModel() {
    lateinit var userSettings: UserSettings
}
