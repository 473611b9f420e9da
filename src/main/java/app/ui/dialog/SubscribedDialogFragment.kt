/*
 * A dialog built on BaseDialogFragment from the dialog_user_subscribed layout, with Any as its
 * view-model type.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.View
import app.databinding2.DialogUserSubscribedBinding
import base.BaseDialogFragment
import com.bestringtonesapps.smsringtones.R

/** Thanks the user for subscribing; OK closes it. */
class SubscribedDialogFragment :
    BaseDialogFragment<DialogUserSubscribedBinding, Any>(R.layout.dialog_user_subscribed) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is attached only after the base class's onViewCreated has run.
        binding.okButton.setOnClickListener { dismiss() }
    }
}
