/*
 * Shows a shimmer while ringtone data is fetched and stored through NetworkService, then either
 * opens the home screen or raises an error or no-internet dialog through the activity-scoped
 * EventViewModel. The fetch callback is built over the presenter, whose fetchResult this fragment
 * observes. Connectivity updates keep isOnline current, which decides the kind of dialog shown on
 * failure, and start a new fetch when the connection returns. Each dialog button carries a
 * FragmentActionFunction code bound to this fragment.
 */
package com.landetor.ringtones.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.landetor.core.events.AppEventsHelper
import base.BaseFragment
import com.bestringtonesapps.smsringtones.ringtones.R
import com.landetor.core.database.ringtones.repository.RingtonesRepository
import com.landetor.core.network.NetworkService
import app.navigation.FragmentActionFunction
import androidx.navigation.fragment.findNavController
import bindings.FragmentLoadingBinding
import g4.ErrorNavEvent
import g4.NoInternetNavEvent
import gb.NullGuard
import h4.EventViewModel
import t3.AppDependencies
import app.injection.AppComponent
import k5.ShellState
import k5.ContentLoaded
import app.network.ConnectivityLiveData
import com.landetor.core.utils.Logger
import app.ads.config.AdsConfigRepository
import viewmodels.LoadingFragmentFetchCallback
import viewmodels.LoadingFragmentPresenter

class LoadingFragment :
    BaseFragment<FragmentLoadingBinding, LoadingFragmentPresenter>(R.layout.fragment_loading) {

    init {
        Logger.tag("LoadingFragment")
    }

    lateinit var remoteConfigHelper: AdsConfigRepository
    lateinit var networkService: NetworkService
    lateinit var ringtonesRepository: RingtonesRepository
    lateinit var appEventsHelper: AppEventsHelper

    val eventViewModel: EventViewModel by activityViewModels()

    /**
     * Starts as true, so a failure reported before the first connectivity update is treated as a
     * feed error rather than a lost connection.
     */
    var isOnline: Boolean = true
    var isFirstConnectionCheck: Boolean = true

    override fun setUpViewModel() {
        val loadingPresenter: LoadingFragmentPresenter by viewModels()
        viewModel = loadingPresenter
        // fetchRingtones reaches networkService through the presenter, so these assignments must
        // happen before the first fetch.
        loadingPresenter.networkService = networkService
        loadingPresenter.ringtonesRepository = ringtonesRepository
        viewBinding.viewModel = loadingPresenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets the shared shell state to ContentLoaded, as the home screen's tab switches also do.
        ShellState.contentState.value = ContentLoaded

        // Fetching is retried whenever connectivity comes back; the first report only records
        // the state, since the fetch below is already running.
        ConnectivityLiveData(safeContext()).observe(viewLifecycleOwner) { isConnected ->
            isOnline = isConnected
            if (isConnected && !isFirstConnectionCheck) {
                fetchRingtones()
            }
            isFirstConnectionCheck = false
        }

        // Any fetch result, whatever its outcome, ends the shimmer. Success opens the home
        // screen; a failure while connected is a bad feed (error dialog), otherwise the
        // no-internet dialog shows.
        NullGuard.observe(viewLifecycleOwner, viewModel.fetchResult) { success ->
            showShimmer(false)
            if (success) {
                // The action belongs to the loading destination; navigating with it from anywhere
                // else would throw, so a repeated result after leaving is skipped.
                if (findNavController().currentDestination?.id == R.id.loadingFragment)
                    findNavController().navigate(R.id.action_loadingFragment_to_homeRingtonesFragment)
            } else if (isOnline) {
                eventViewModel.viewEvent.value = ErrorNavEvent(
                    FragmentActionFunction(this, FragmentActionFunction.LOADING_RETRY),
                    FragmentActionFunction(this, FragmentActionFunction.LOADING_CANCEL),
                    false
                )
            } else {
                eventViewModel.viewEvent.value = NoInternetNavEvent(
                    FragmentActionFunction(this, FragmentActionFunction.LOADING_WIFI_SETTINGS),
                    FragmentActionFunction(this, FragmentActionFunction.LOADING_NO_INTERNET_CANCEL),
                    FragmentActionFunction(this, FragmentActionFunction.LOADING_NO_INTERNET_RETRY),
                    false
                )
            }
        }

        // Initial fetch; connectivity reports trigger any later ones.
        fetchRingtones()

        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // Back navigation is blocked while loading.
                override fun handleOnBackPressed() {
                }
            }
        )
    }

    override fun injectDependencies() {
        val dependencies = NullGuard.getEntryPoint(AppDependencies::class.java, requireActivity().application)
        val component = dependencies as AppComponent
        remoteConfigHelper = component.adsConfigRepository()
        networkService = component.networkServiceProvider.get()
        appEventsHelper = component.appEventsHelper()
        ringtonesRepository = component.ringtonesRepository()
    }

    /**
     * Each call starts a new fetch. The callback is given the presenter, whose fetchResult is
     * observed in onViewCreated.
     */
    fun fetchRingtones() {
        showShimmer(true)
        viewModel.networkService.fetchAndStoreRingtonesData(
            LoadingFragmentFetchCallback(viewModel)
        )
    }

    fun showShimmer(show: Boolean) {
        // The shimmer is always stopped and hidden first, so calling with true restarts the
        // animation and calling with false leaves it hidden and stopped.
        viewBinding.shimmerLayout.visibility = View.INVISIBLE
        viewBinding.shimmerLayout.stopShimmer()
        if (show) {
            viewBinding.shimmerLayout.visibility = View.VISIBLE
            viewBinding.shimmerLayout.startShimmer()
        }
    }
}
