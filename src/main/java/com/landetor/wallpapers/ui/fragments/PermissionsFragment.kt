/*
 * Shows a bottom sheet whose layout is bound to a PermissionsViewModel, to the fragment itself as
 * the handler, and to the activity as the context. The PermissionsManager comes from the
 * application's entry point when the fragment attaches, and the view model receives it once the
 * view exists. Whichever result comes back, from an activity or from a permission request, the
 * sheet navigates up and closes.
 */
package com.landetor.wallpapers.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels

import com.bestringtonesapps.smsringtones.wallpapers.R
import com.landetor.core.permissions.PermissionsManager

import gb.NullGuard

import app.wallpapers.databinding.WllpBottomSheetPermissionsItemsBinding

import la.BaseBottomSheetFragment

import androidx.navigation.fragment.findNavController

import p6.PermissionsViewModel

import com.landetor.core.utils.Logger

import app.injection.AppComponent

import t3.AppDependencies

class PermissionsFragment : BaseBottomSheetFragment() {
    lateinit var viewBinding: WllpBottomSheetPermissionsItemsBinding
    lateinit var permissionsManager: PermissionsManager

    /**
     * Logs both codes and closes the sheet whatever the result; the returned Intent is not read.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.debug(requestCode)
        Logger.debug(resultCode)
        findNavController().navigateUp()
    }

    /** The Allow button's answer goes on to the screen under the sheet (the pager resumes a pending save) and closes the sheet. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        parentFragmentManager.primaryNavigationFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        findNavController().navigateUp()
    }

    /**
     * Attaching comes before onCreateView and onViewCreated, so the lateinit permissionsManager is
     * set by the time onViewCreated reads it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (NullGuard.getEntryPoint(AppDependencies::class.java, requireActivity().application) as AppComponent).run {
            this@PermissionsFragment.permissionsManager = permissionsManager()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.wllp_bottom_sheet_permissions_items, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.tag(PermissionsFragment::class.java.name)
        // The view model is scoped to this sheet and outlives configuration changes, but its
        // permissionsManager is set again each time a view is created.
        val viewModel: PermissionsViewModel by viewModels()
        viewModel.permissionsManager = permissionsManager
        viewBinding.viewModel = viewModel
        viewBinding.handler = this
        viewBinding.context = requireActivity()
    }
}
