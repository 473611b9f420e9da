/*
 * Shows a full-screen dialog announcing an unlocked category, then closes itself two seconds after
 * its view is created. onCreateView reads the category name from the arguments before the base
 * class builds the view, and bindContent writes it into the layout. While the view lives, an
 * ad-dismissed flag is observed through BooleanCallbackAdapter kind 0, which routes each value to
 * fireKonfetti.
 */
package app.mimetix

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.base.BaseDialogFragment
import app.databinding.CategoryItemBinding
import app.events.EventViewModel
import app.extensions.NullGuard
import app.logging.Logger
import app.navigation.ConfettiNavEvent
import app.storage2.AppUtils
import com.bestringtonesapps.smsringtones.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import wallpaper.list.ClickHandler

class MimeTixDialog : BaseDialogFragment(R.layout.dialog_category_unlocked) {

    init {
        Logger.tag(MimeTixDialog::class.java.simpleName)
    }

    private var categoryName: String = ""

    /**
     * Scoped to the host activity, so an event sent here reaches anything else in that activity
     * that observes the same view model.
     */
    private val viewModel: EventViewModel by activityViewModels()

    override fun onContentReady() {
    }

    override fun bindContent() {
        val template = this.requireActivity().resources.getString(R.string.category_unlocked)
        val replaced = template.replace("{{CATEGORY_NAME}}", this.categoryName)
        val binding = this.binding as CategoryItemBinding
        binding.categoryName.text = replaced
        val binding2 = this.binding as CategoryItemBinding
        binding2.actionButton.setOnClickListener(ClickHandler(this, 1))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val args = this.arguments
        // With no arguments or no such key, toString on the null result gives the text "null", and
        // that text then appears in the message.
        this.categoryName = args?.getString("categoryName").toString()
        val args2 = this.arguments
        args2?.getString("categoryImage")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        val dlg = this.getDialog() ?: return
        val window = dlg.window
        if (window != null) {
            // A null background drops the window's default frame, and -1 below is MATCH_PARENT for
            // width and height, so the layout fills the screen.
            window.setBackgroundDrawable(null as Drawable?)
        }
        val window2 = dlg.window
        if (window2 != null) {
            window2.setLayout(-1, -1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        NullGuard.observe(this, AppUtils.appOpenAdDismissed, BooleanCallbackAdapter(this, 0))

        // Close the dialog on its own after two seconds
        viewLifecycleOwner.lifecycleScope.launch {
            delay(2000L)
            // dismiss can throw once the fragment state is saved, and any such exception is
            // swallowed here. The coroutine is tied to the view lifecycle, so it is cancelled if
            // the view is destroyed before the delay ends.
            try {
                dismiss()
            } catch (ignored: Exception) {
            }
        }
    }

    fun fireKonfetti(fire: Boolean) {
        viewModel.events.i(ConfettiNavEvent)
    }
}
