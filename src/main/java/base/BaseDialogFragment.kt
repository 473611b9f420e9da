/*
 * Base for dialogs that inflate a data-binding layout from the id given to the constructor.
 * Subclasses fill in the two hooks and read binding, viewModel and appContext afterwards.
 */
package base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment

/**
 * A dialog with a data-bound layout. Before onViewCreated it runs injectDependencies(), inflates
 * the binding, then initViewModel().
 */
abstract class BaseDialogFragment<VB : ViewDataBinding, VM : Any>(private val layoutId: Int) : DialogFragment() {

    lateinit var binding: VB

    /**
     * Never assigned here. A subclass must set it before it is read, or the access throws.
     */
    lateinit var viewModel: VM

    lateinit var appContext: Context

    open fun injectDependencies() {}

    open fun initViewModel() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        appContext = requireContext().applicationContext
        injectDependencies()
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        // Lets LiveData in the layout follow the dialog's view lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        initViewModel()
        return binding.root
    }
}
