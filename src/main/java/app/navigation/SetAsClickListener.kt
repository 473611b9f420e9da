/*
 * Runs the set-as buttons of the single ringtone screen; kind picks the target: 0 ringtone, 1
 * alarm, 2 notification, 3 contact, and any other value download. Every branch records the use,
 * stops playback, and checks connectivity and the category lock. It then stores the URL, name and
 * target on the fragment and either calls the matching view model action or opens the permissions
 * screen. The stored setAsType is what the download-result observer in AutoSetResultListener reads
 * to decide whether to report an error, track the set or stay quiet.
 */
package app.navigation

import android.view.View
import com.landetor.common.ui.constants.CategoryLockTypeEnum
import com.landetor.core.download.SetAsType
import com.landetor.ringtones.ui.fragments.SingleRingtoneFragment
import com.landetor.core.utils.Logger

class SetAsClickListener(
    val fragment: SingleRingtoneFragment,
    val ringtoneUrl: String,
    val ringtoneName: String,
    val kind: Int,
) :
    View.OnClickListener {

    /**
     * Secondary constructor that takes the URL first and fixes kind at 0, so a button built this
     * way always sets the ringtone.
     */
    constructor(
        ringtoneUrl: String,
        fragment: SingleRingtoneFragment, ringtoneName: String
    ) : this(fragment, ringtoneUrl, ringtoneName, 0)

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                Logger.debug()
                fragment.trackRingtoneUsed()

                // stopPlayback runs first in every branch. The checks and the set happen in the
                // let block after it returns, and onClick returns that block's Unit.
                return fragment.viewModel.stopPlayback().let {
                    // When isConnected is false, only the no-internet dialog is shown. URL, name and type
                    // are not stored on the fragment, and nothing is set.
                    if (!fragment.isConnected) fragment.showNoInternetDialog()
                    else {
                        // The lock blocks only when all three conditions hold: the category is
                        // locked, isMimeTix is false, and the lock type is not FREE. A locked,
                        // non-FREE category goes to handleCategoryLock until the reward or premium
                        // observer in AutoSetResultListener sets isMimeTix; after that, the same
                        // click goes on to set.
                        if (fragment.isCategoryLocked && !fragment.isMimeTix && fragment.lockType != CategoryLockTypeEnum.FREE.value) {
                            Logger.debug()
                            fragment.handleCategoryLock()
                        } else {
                            val type = SetAsType.RINGTONE
                            // These fields are written before the permission check, so they are
                            // already set on the fragment if the permissions screen has to open.
                            fragment.ringtoneUrl = ringtoneUrl
                            fragment.ringtoneName = ringtoneName
                            fragment.setAsType = type
                            Logger.info()
                            val hasPermission =
                                fragment.viewModel.hasPermission(fragment.requireActivity(), type)
                            // Without permission nothing is set here. navigateToPermissions opens
                            // the sheet whose result AutoSetResultListener.invoke turns back into
                            // handleSetAs.
                            if (hasPermission) {
                                fragment.viewModel.setAsRingtone(
                                    ringtoneUrl,
                                    ringtoneName
                                )
                            } else {
                                fragment.navigateToPermissions()
                            }
                        }
                    }
                }
            }

            1 -> {
                fragment.trackRingtoneUsed()
                // Same flow as kind 0, without the log calls.
                return fragment.viewModel.stopPlayback().let {
                    if (!fragment.isConnected) fragment.showNoInternetDialog()
                    else {
                        if (fragment.isCategoryLocked && !fragment.isMimeTix && fragment.lockType != CategoryLockTypeEnum.FREE.value) {
                            fragment.handleCategoryLock()
                        } else {
                            val type = SetAsType.ALARM
                            fragment.ringtoneUrl = ringtoneUrl
                            fragment.ringtoneName = ringtoneName
                            fragment.setAsType = type
                            val hasPermission =
                                fragment.viewModel.hasPermission(fragment.requireActivity(), type)
                            if (hasPermission) {
                                fragment.viewModel.setAsAlarm(
                                    ringtoneUrl,
                                    ringtoneName
                                )
                            } else {
                                fragment.navigateToPermissions()
                            }
                        }
                    }
                }
            }

            2 -> {
                fragment.trackRingtoneUsed()
                return fragment.viewModel.stopPlayback().let {
                    if (!fragment.isConnected) fragment.showNoInternetDialog()
                    else {
                        if (fragment.isCategoryLocked && !fragment.isMimeTix && fragment.lockType != CategoryLockTypeEnum.FREE.value) {
                            fragment.handleCategoryLock()
                        } else {
                            val type = SetAsType.NOTIFICATION
                            fragment.ringtoneUrl = ringtoneUrl
                            fragment.ringtoneName = ringtoneName
                            fragment.setAsType = type
                            val hasPermission =
                                fragment.viewModel.hasPermission(fragment.requireActivity(), type)
                            if (hasPermission) {
                                fragment.viewModel.setAsNotification(
                                    ringtoneUrl,
                                    ringtoneName
                                )
                            } else {
                                fragment.navigateToPermissions()
                            }
                        }
                    }
                }
            }

            3 -> {
                fragment.trackRingtoneUsed()
                return fragment.viewModel.stopPlayback().let {
                    if (!fragment.isConnected) fragment.showNoInternetDialog()
                    else {
                        if (fragment.isCategoryLocked && !fragment.isMimeTix && fragment.lockType != CategoryLockTypeEnum.FREE.value) {
                            fragment.handleCategoryLock()
                        } else {
                            val type = SetAsType.CONTACT
                            fragment.ringtoneUrl = ringtoneUrl
                            fragment.ringtoneName = ringtoneName
                            fragment.setAsType = type
                            val hasPermission =
                                fragment.viewModel
                                    .hasPermission(fragment.requireActivity(), type)
                            if (hasPermission) {
                                // Only the contact action also receives the fragment itself.
                                fragment.viewModel.setAsContact(
                                    ringtoneUrl,
                                    ringtoneName, fragment
                                )
                            } else {
                                fragment.navigateToPermissions()
                            }
                        }
                    }
                }
            }

            else -> {
                // Any kind above 3, or a negative one, lands here and downloads the file.
                fragment.trackRingtoneUsed()
                return fragment.viewModel.stopPlayback().let {
                    if (!fragment.isConnected) fragment.showNoInternetDialog()
                    else {
                        if (fragment.isCategoryLocked && !fragment.isMimeTix && fragment.lockType != CategoryLockTypeEnum.FREE.value) {
                            fragment.handleCategoryLock()
                        } else {
                            val type = SetAsType.DOWNLOAD
                            fragment.ringtoneUrl = ringtoneUrl
                            fragment.ringtoneName = ringtoneName
                            fragment.setAsType = type
                            val hasPermission =
                                fragment.viewModel.hasPermission(fragment.requireActivity(), type)
                            if (hasPermission) {
                                // downloadRingtone takes the name before the URL, the reverse of
                                // the other view model calls.
                                fragment.viewModel.downloadRingtone(
                                    ringtoneName,
                                    ringtoneUrl
                                )
                            } else {
                                fragment.navigateToPermissions()
                            }
                        }
                    }
                }
            }
        }

    }
}
