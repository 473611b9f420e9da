package com.landetor.common.ui.base

/** Holds the tags the app's dialogs are shown under. */
class BaseDialogClass {
    companion object {
        enum class DialogTags {
            NotifStandardPrePermission, UserSubscribedDialog, WikipediaExternalData, StillListeningDialog, GoPremium, MimeTixDialog
        }
    }
}
