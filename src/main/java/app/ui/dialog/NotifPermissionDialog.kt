/*
 * Shows a full-width pre-permission dialog for notifications that the user cannot cancel. It logs
 * its display to analytics, and the continue button asks the permissions manager to request the
 * permission and then closes the dialog. injectDependencies must run before onViewCreated, because
 * both lateinit fields are read there and would throw if unset. initViewModel builds the view
 * model through the mode-0 store and factory suppliers, with this dialog as owner, and binds it to
 * the layout.
 */
package app.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import base.BaseDialogFragment
import com.bestringtonesapps.smsringtones.R
import com.landetor.core.events.AnalyticsParam
import com.landetor.core.events.AppEventsHelper
import com.landetor.core.events.AppEventsHelper.AnalyticsType
import com.landetor.core.permissions.PermissionsManager
import app.databinding2.DialogNotifStandardPrepermissionBinding
import t3.AppDependencies
import app.injection.AppComponent
import app.storage.NotifPermissionViewModel

class NotifPermissionDialog :
    BaseDialogFragment<DialogNotifStandardPrepermissionBinding, NotifPermissionViewModel>(
        R.layout.dialog_notif_standard_prepermission
    ) {

    //Инъекции
    lateinit var permissionsManager: PermissionsManager

    lateinit var appEventsHelper: AppEventsHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-width-with-margins theme is applied in onCreate, before the dialog is built, so
        // the style takes effect.
        setStyle(STYLE_NORMAL, R.style.Theme_FreeRingtonesForAndroid_FullWidthDialogWithMargins)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    // Параметры диалогового окна
    override fun onStart() {
        super.onStart()
        with(dialog) {
            // Window sizing runs in onStart because the dialog window exists only once the dialog
            // is created; a null dialog or window simply skips it.
            this?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            this?.window?.setDimAmount(0.9f)
            // Back press and outside taps cannot close the dialog, so the user leaves it through
            // the continue button.
            isCancelable = false
        }
    }

    // Событие аналитики и клик по кнопке
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Сообщаем в аналитику, что окно предзапроса разрешения было показано
        appEventsHelper.logEvent(
            listOf(AnalyticsType.Firebase), false, "notif_permission",
            AnalyticsParam("steps", "pre_permission")
        )
        // Tapping continue requests the permission and closes the dialog.
        binding.continueButton.setOnClickListener {
            permissionsManager.requestNotificationsPermissions()
            dismiss()
        }
    }

    // Добавляем к редактору лейаута ссылку на вью модель
    override fun initViewModel() {
        // The owner lazy resolves to this dialog itself, so the store and factory suppliers scope
        // the view model to the dialog rather than to the activity.
        val ownerLazy = lazy<ViewModelStoreOwner>(LazyThreadSafetyMode.NONE) { this }
        viewModel = createViewModelLazy(
            NotifPermissionViewModel::class,
            ViewModelStoreSupplier(ownerLazy, 0),
            ViewModelFactorySupplier(this, ownerLazy, 0)
        ).value
        binding.viewModel = viewModel
    }

    // Присваиваем значения параметрам PermissionsManager и appEventsHelper
    override fun injectDependencies() {
        val appComponent = gb.NullGuard.getEntryPoint(AppDependencies::class.java, requireActivity().application) as AppComponent
        permissionsManager = appComponent.permissionsManager()
        appEventsHelper = appComponent.appEventsHelper()
    }
}
