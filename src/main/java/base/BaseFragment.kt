/*
 * Base for screens that inflate a data-binding layout from the constructor's id and can lay a
 * progress bar over it. Subclasses fill in the two hooks and read viewBinding, viewModel and
 * appContext after onCreateView.
 */
package base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

/**
 * A screen with a data-bound layout. Before onViewCreated it runs injectDependencies(), inflates
 * the binding, then setUpViewModel().
 */
abstract class BaseFragment<VB : ViewDataBinding, VM : Any>(private val layoutId: Int) : Fragment() {

    lateinit var viewBinding: VB

    /**
     * Not assigned here. A subclass must set it before it is read.
     */
    lateinit var viewModel: VM

    lateinit var appContext: Context

    open fun injectDependencies() {}

    open fun setUpViewModel() {}

    fun safeContext(): Context = requireContext()

    private var progressBar: ProgressBar? = null

    /** A progress bar over the screen while something loads. */
    fun showProgressBar() {
        // Created on the first call and added to the layout root, which must be a ViewGroup. Later
        // calls reuse the same bar.
        progressBar = progressBar ?: ProgressBar(requireContext()).also { (viewBinding.root as ViewGroup).addView(it) }
        progressBar!!.visibility = View.VISIBLE
    }

    fun hideProgressBar() {
        // Does nothing if showProgressBar never ran.
        progressBar?.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        appContext = requireContext().applicationContext
        injectDependencies()
        viewBinding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        // Bound LiveData follows the view's lifecycle, not the fragment's.
        viewBinding.lifecycleOwner = viewLifecycleOwner
        setUpViewModel()
        return viewBinding.root
    }
}
