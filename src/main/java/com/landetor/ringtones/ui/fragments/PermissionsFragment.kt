/*
 * Shows a bottom sheet listing the permissions that the chosen "set as" action needs, and closes
 * it once all of them are granted, posting the action back through the parent fragment manager
 * under "requestKey". onAttach pulls the helpers from the application entry point and onCreateView
 * inflates the binding. onViewCreated then hands both to the activity-scoped PermissionsViewModel,
 * picks which permission rows to show and observes the model's result LiveData. Permission and
 * activity callbacks log analytics keyed by viewModel.currentRequestCode and ask the model to
 * re-check. The fragment's own sendAutoSetResult makes the final grant check and closes the sheet.
 */
package com.landetor.ringtones.ui.fragments

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import app.navigation.DialogShowListener
import androidx.core.os.bundleOf
import com.bestringtonesapps.smsringtones.ringtones.R
import com.landetor.core.download.SetAsType
import com.landetor.core.events.AppEventsHelper.AnalyticsType
import com.landetor.core.permissions.PermissionsManager
import com.landetor.core.events.AppEventsHelper
import app.injection.AppComponent
import viewmodels.PermissionsViewModel
import gb.NullGuard
import k5.ShellState
import k5.DetailScreenState
import la.BaseBottomSheetFragment
import androidx.navigation.fragment.findNavController
import com.landetor.core.utils.Logger
import t3.AppDependencies
import bindings.BottomSheetPermissionsItemsBinding

class PermissionsFragment : BaseBottomSheetFragment() {

    lateinit var appEventsHelper: AppEventsHelper

    lateinit var permissionsManager: PermissionsManager

    lateinit var viewBinding: BottomSheetPermissionsItemsBinding

    lateinit var viewModel: PermissionsViewModel

    /**
     * Becomes true only when the result is posted and is never reset; onDismiss reads it to tell a
     * plain close from one that delivered a result.
     */
    private var resultSent = false

    /**
     * Keeps the result from being posted twice by the several observers below; re-armed on each
     * onViewCreated and cleared right after the pop.
     */
    private var pendingAutoSet = true

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs in onAttach so both helpers are set before onViewCreated copies them into the view
        // model; the entry point object is cast to AppComponent.
        val accessor = NullGuard.getEntryPoint(AppDependencies::class.java, requireActivity().application) as AppComponent
        appEventsHelper = accessor.appEventsHelper()
        permissionsManager = accessor.permissionsManager()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug(PermissionsFragment::class.java.name)

        // Hand the injected helpers to the view model and restore the stored "don't ask again" flags
        val permissionsViewModel: PermissionsViewModel by viewModels({ requireActivity() })
        // 2000 and 2001 are the same codes onRequestPermissionsResult maps to storage and
        // contacts.
        val activity = requireActivity()
        permissionsViewModel.permissionsManager = permissionsManager
        permissionsViewModel.appEventsHelper = appEventsHelper
        // New LiveData instances replace any left in the shared model, and the observers below are
        // registered after this, so they watch these new ones.
        permissionsViewModel.externalStorageDontShowPermission =
            MutableLiveData(permissionsViewModel.permissionsManager.isPermanentlyDenied(activity, 2000))
        permissionsViewModel.contactsDontShowPermission =
            MutableLiveData(permissionsViewModel.permissionsManager.isPermanentlyDenied(activity, 2001))
        viewModel = permissionsViewModel

        // These binding variables feed the layout's expressions, which reach the fragment and
        // model through them.
        with(viewBinding) {
            viewModel = this@PermissionsFragment.viewModel
            fragment = this@PermissionsFragment
            this.activity = requireActivity()
        }
        ShellState.contentState.value = DetailScreenState

        pendingAutoSet = true

        // All three rows start hidden and the switch shows only those the action needs; for
        // example CONTACT shows the contacts and phone rows, and DOWNLOAD shows only the phone
        // row.
        viewBinding.containerInternetPermission.visibility = View.GONE
        viewBinding.containerPhonePermissions.visibility = View.GONE
        viewBinding.containerContacts.visibility = View.GONE

        // valueOf throws IllegalArgumentException for a name that is not a SetAsType constant; a
        // missing argument falls back to RINGTONE through setAsAction.
        when (SetAsType.valueOf(setAsAction)) {
            SetAsType.RINGTONE -> {
                viewBinding.containerInternetPermission.visibility = View.VISIBLE
                viewBinding.containerPhonePermissions.visibility = View.VISIBLE
            }
            SetAsType.NOTIFICATION -> {
                viewBinding.containerInternetPermission.visibility = View.VISIBLE
                viewBinding.containerPhonePermissions.visibility = View.VISIBLE
            }
            SetAsType.CONTACT -> {
                viewBinding.containerContacts.visibility = View.VISIBLE
                viewBinding.containerPhonePermissions.visibility = View.VISIBLE
            }
            SetAsType.ALARM -> {
                viewBinding.containerInternetPermission.visibility = View.VISIBLE
                viewBinding.containerPhonePermissions.visibility = View.VISIBLE
            }
            SetAsType.DOWNLOAD -> {
                viewBinding.containerPhonePermissions.visibility = View.VISIBLE
            }
            else -> {}
        }
        // From Android 10 (Q) the phone row is hidden whatever the action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            viewBinding.containerPhonePermissions.visibility = View.GONE
        }
        // Gives the view model a first check as soon as the view is ready, before any permission
        // callback arrives.
        viewModel.sendAutoSetResult(requireActivity())

        //OBSERVERS

        NullGuard.observe(this, viewModel.storageResult) {
            // The rationale check needs API 23 (M); below that only the re-check runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without a rationale, storage code 2000 is flagged so that the next request goes
                // through the settings dialog.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionsManager.setSettingsDialogRequired(2000)
                }
            }
            sendAutoSetResult()
        }

        NullGuard.observe(this, viewModel.externalStorageDontShowPermission) {
            // Only a true value triggers a re-check; false is ignored.
            if (it) {
                sendAutoSetResult()
            }
        }

        NullGuard.observe(this, viewModel.contactsResult) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CONTACTS)) {
                    permissionsManager.setSettingsDialogRequired(2001)
                }
            }
            sendAutoSetResult()
        }
        NullGuard.observe(this, viewModel.contactsDontShowPermission) {
            if (it) {
                sendAutoSetResult()
            }
        }

        // Any settings result re-checks, whatever its value.
        NullGuard.observe(this, viewModel.settingsResult) { sendAutoSetResult() }
        dialog?.setOnShowListener(DialogShowListener())
    }

    /**
     * Closes the sheet only when every permission for the action is granted. For example, CONTACT
     * with contacts granted but storage denied gives false, so nothing happens and the sheet stays
     * open.
     */
    fun sendAutoSetResult() {
        val activity = requireActivity()
        // Every permission the chosen action needs has to be granted
        val permissionsGranted = when (SetAsType.valueOf(setAsAction)) {
            SetAsType.RINGTONE -> PermissionsManager.hasWriteSettingsPermission(activity) &&
                PermissionsManager.hasWriteStoragePermission(activity)
            SetAsType.NOTIFICATION -> PermissionsManager.hasWriteSettingsPermission(activity) &&
                PermissionsManager.hasWriteStoragePermission(activity)
            SetAsType.CONTACT -> PermissionsManager.hasContactsPermission(activity) &&
                PermissionsManager.hasWriteStoragePermission(activity)
            SetAsType.ALARM -> PermissionsManager.hasWriteSettingsPermission(activity) &&
                PermissionsManager.hasWriteStoragePermission(activity)
            SetAsType.DOWNLOAD -> PermissionsManager.hasWriteStoragePermission(activity)
            else -> false
        }
        // The pendingAutoSet guard makes later calls after a successful post do nothing.
        if (permissionsGranted && pendingAutoSet) {
            // Set before the pop so that onDismiss, which can run as the sheet closes, sees that a
            // result went out and skips the close event.
            resultSent = true
            val navController = findNavController()
            // The listener on the parent manager receives the action name under "autoSetAction".
            parentFragmentManager.setFragmentResult(
                "requestKey",
                bundleOf(
                    "autoSetAction" to setAsAction
                )
            )
            navController.popBackStack()
            pendingAutoSet = false
        }
    }

    //FUNCTIONS
    override fun onDismiss(dialog: DialogInterface) {
        // Logs the close event only when the sheet goes away without having posted a result.
        if (!resultSent) {
            appEventsHelper.logEvent(listOf(AnalyticsType.Firebase), false, "permissions_screen_X_click")
        }
        super.onDismiss(dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // attachToParent is false because the fragment returns the root itself; setting
        // lifecycleOwner lets LiveData bindings update with the view lifecycle.
        viewBinding =
            DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_permissions_items, container, false)
        viewBinding.lifecycleOwner = viewLifecycleOwner

        return viewBinding.root
    }

    /**
     * Read from the arguments on each access; a missing bundle, missing key or null value all give
     * "RINGTONE".
     */
    val setAsAction: String
        get() {
            val args = arguments
            return args?.getString("setAsAction", SetAsType.RINGTONE.toString()) ?: SetAsType.RINGTONE.toString()
        }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Logger.debug()
        // Only codes 2000 and 2001 map to a runtime permission; any other code skips the settings
        // flag below.
        val permission = when (requestCode) {
            2000 -> {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            }
            2001 -> {
                Manifest.permission.WRITE_CONTACTS
            }
            else -> null
        }

        // A false rationale after a refused request marks that code as needing the system settings
        // screen rather than another dialog; a granted request is no refusal.
        if (permission != null && grantResults.firstOrNull() != PackageManager.PERMISSION_GRANTED &&
            !shouldShowRequestPermissionRationale(permission)) {
            viewModel.permissionsManager.setSettingsDialogRequired(requestCode)
        }

        // 2000: storage, 2001: contacts
        when (viewModel.currentRequestCode) {
            2000 -> {
                if (PermissionsManager.hasWriteStoragePermission(requireActivity())) {
                    viewModel.appEventsHelper.logEvent(listOf(AnalyticsType.Firebase), false, "please_allow_screen_allow_click")
                } else {
                    viewModel.appEventsHelper.logEvent(listOf(AnalyticsType.Firebase), false, "please_allow_screen_X_click")
                }
            }
            2001 -> {
                if (PermissionsManager.hasContactsPermission(requireActivity())) {
                    viewModel.appEventsHelper.logEvent(listOf(AnalyticsType.Firebase), false, "please_allow_screen_allow_click")
                } else {
                    viewModel.appEventsHelper.logEvent(listOf(AnalyticsType.Firebase), false, "please_allow_screen_X_click")
                }
            }
        }
        // The model re-checks after every permission result, whatever the code.
        viewModel.sendAutoSetResult(requireActivity())
    }

    /**
     * Ignores requestCode, resultCode and data; the outcome is read again from the permission
     * state, so returning from the settings screen is handled like a dialog result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 2000: storage, 2001: contacts, 2002: system settings
        when (viewModel.currentRequestCode) {
            2000 -> {
                if (PermissionsManager.hasWriteStoragePermission(requireActivity())) {
                    viewModel.appEventsHelper.logEvent(listOf(AnalyticsType.Firebase), false, "please_allow_screen_allow_click")
                } else {
                    viewModel.appEventsHelper.logEvent(listOf(AnalyticsType.Firebase), false, "please_allow_screen_X_click")
                }
            }
            2001 -> {
                if (PermissionsManager.hasContactsPermission(requireActivity())) {
                    viewModel.appEventsHelper.logEvent(listOf(AnalyticsType.Firebase), false, "please_allow_screen_allow_click")
                } else {
                    viewModel.appEventsHelper.logEvent(listOf(AnalyticsType.Firebase), false, "please_allow_screen_X_click")
                }
            }
            // Code 2002 is checked against write-settings access; a code outside 2000 to 2002 logs
            // nothing but still leads to the re-check below.
            2002 -> {
                if (PermissionsManager.hasWriteSettingsPermission(requireActivity())) {
                    viewModel.appEventsHelper.logEvent(listOf(AnalyticsType.Firebase), false, "please_allow_screen_allow_click")
                } else {
                    viewModel.appEventsHelper.logEvent(listOf(AnalyticsType.Firebase), false, "please_allow_screen_X_click")
                }
            }
        }
        viewModel.sendAutoSetResult(requireActivity())
    }
}
