/*
 * Shows a full-screen dialog that shares the activity's EventViewModel and closes itself. Its
 * action button finishes the host activity. Otherwise the dialog dismisses when the
 * premium-purchase callback fires or ten seconds after its view is created, whichever comes first.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.CategoryItemBinding
import app.storage2.AppUtils
import base.BaseDialogFragment
import com.bestringtonesapps.smsringtones.R
import gb.NullGuard
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.landetor.core.utils.Logger
import h4.EventViewModel

class MimeTixDialog : BaseDialogFragment<CategoryItemBinding, EventViewModel>(R.layout.dialog_category_unlocked) {
    init { Logger.tag(this::class.java.simpleName) }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun initViewModel() {
        // Scoped to the activity, so this dialog gets the same EventViewModel instance as the
        // activity and its other fragments.
        viewModel = activityViewModels<EventViewModel>().value
        binding.run {
            actionButton.setOnClickListener{
                requireActivity().finish()
            }
        }
    }

    override fun injectDependencies() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            window?.run {
                // This runs in onStart, when the dialog window exists. Clearing the background and
                // matching the parent lets the layout cover the whole screen.
                setBackgroundDrawable(null)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NullGuard.observeNonNull(viewLifecycleOwner, AppUtils.isPremiumPurchased) {
                viewLifecycleOwner.lifecycleScope.launch { dismiss() }
        }

        // Launched in the view lifecycle scope, so the 10000 ms timer is cancelled if the view is
        // destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(10000)
            dismiss()
        }
    }
}
