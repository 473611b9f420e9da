package app.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import app.databinding2.BaseBinding
import base.BaseDialogFragment
import com.bestringtonesapps.smsringtones.R

/** Shows the page of the "wikipediaLink" argument in a web view; back closes it. */
class WikipediaDialog : BaseDialogFragment<BaseBinding, Any>(R.layout.dialog_wikipedia_external_data) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.webView.loadUrl(requireArguments().getString("wikipediaLink")!!)
        view.findViewById<Button>(R.id.back_button)!!.setOnClickListener { dismiss() }
    }
}
