package app.storage

import androidx.lifecycle.ViewModel

/** The notification pre-permission dialog's view model; it holds nothing the dialog reads. */
class NotifPermissionViewModel : ViewModel()
