package app.ui.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.createViewModelLazy
import base.LayoutDialogFragment
import com.bestringtonesapps.smsringtones.R
import app.injection.AppComponent
import com.landetor.core.utils.Logger
import dagger.hilt.EntryPoints
import t3.AppDependencies
import app.music.connection.MusicServiceConnection
import h4.EventViewModel

class StillListeningDialog : LayoutDialogFragment(R.layout.dialog_still_listening) {

    lateinit var musicServiceConnection: MusicServiceConnection

    /**
     * The view model lives in the activity's store, so the dismiss event outlives this dialog and
     * reaches others using that store.
     */
    val viewModel: EventViewModel by createViewModelLazy(
        EventViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory }
    )

    init {
        // Runs on every construction, including when the fragment manager re-creates the dialog.
        Logger.debug(StillListeningDialog::class.java.simpleName)
    }

    override fun onStart() {
        super.onStart()
        with(dialog) {
            this?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        musicServiceConnection =
            (EntryPoints.get(requireActivity().application, AppDependencies::class.java) as AppComponent).musicServiceConnection.get()
        val resumeListeningBtn = view.findViewById<Button>(R.id.resumeListeningBtn)
        val dismissBtn = view.findViewById<Button>(R.id.dismissBtn)
        // Codes 0 and 1 must match the branches in StillListeningClickListener.
        resumeListeningBtn.setOnClickListener(StillListeningClickListener(this, 0))
        dismissBtn.setOnClickListener(StillListeningClickListener(this, 1))
    }
}
