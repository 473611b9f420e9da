package com.landetor.ringtones.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import appevents.AppEventsTracker
import base.BaseFragment
import com.bestringtonesapps.smsringtones.ringtones.R
import com.landetor.core.database.ringtones.repository.RingtonesRepository
import com.landetor.core.network.NetworkService
import databinding.FragmentLoadingBinding
import dependencies.AppDependencies
import events.EventViewModel
import extensions.get
import extensions.observe
import app.injection.AppComponent
import loading.AnalyticsTracker
import loading.ContentLoaded
import app.network.ConnectivityLiveData
import ph.a_2
import app.ads.config.AdsConfigRepository
import viewmodels.LoadingFragmentFetchCallbackPlaceholder
import viewmodels.LoadingFragmentPresenter

class LoadingFragment :
    BaseFragment<FragmentLoadingBinding, LoadingFragmentPresenter>(R.layout.fragment_loading) {

    init {
        a_2.c("LoadingFragment")
    }

    lateinit var remoteConfigHelper: AdsConfigRepository
    lateinit var networkService: NetworkService
    lateinit var ringtonesRepository: RingtonesRepository
    lateinit var appEventsHelper: AppEventsTracker

    val eventViewModel: EventViewModel by activityViewModels()

    var isFirstLoad: Boolean = true
    var isFirstConnectionCheck: Boolean = true

    override fun initViewModel() {
        val loadingPresenter: LoadingFragmentPresenter by viewModels()
        viewModel = loadingPresenter
        val presenter = loadingPresenter
        presenter.networkService = networkService
        presenter.ringtonesRepository = ringtonesRepository
        viewBinding.viewModel = loadingPresenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Content state is reported as loaded as soon as the loading view exists.
        AnalyticsTracker.contentState.i(ContentLoaded)

        // Fetching is retried whenever connectivity reports connected, in addition to the fetch
        // started below.
        ConnectivityLiveData(safeContext()).observe(viewLifecycleOwner) { isConnected ->
            if (isConnected) {
                fetchRingtones()
            }
        }

        // Any fetch result, whatever its outcome, ends the shimmer.
        observe(viewModel.fetchResult) {
            showShimmer(false)
        }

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
        val dependencies = get(AppDependencies::class.java, requireActivity().application)
        val component = dependencies as AppComponent
        remoteConfigHelper = component.remoteConfigHelper()
        networkService = component.networkServiceProvider.get() as NetworkService
        appEventsHelper = component.appEventsHelper()
        ringtonesRepository = component.ringtonesRepository()
    }

    fun fetchRingtones() {
        showShimmer(true)
        val presenter = viewModel
        presenter.networkService.fetchAndStoreRingtonesData(
            LoadingFragmentFetchCallbackPlaceholder(presenter)
        )
    }

    fun showShimmer(show: Boolean) {
        // The shimmer is always reset to hidden and stopped first. A repeated call with true
        // restarts it cleanly, and false leaves it hidden.
        viewBinding.shimmerLayout.visibility = View.INVISIBLE
        viewBinding.shimmerLayout.stopShimmer()
        if (show) {
            viewBinding.shimmerLayout.visibility = View.VISIBLE
            viewBinding.shimmerLayout.startShimmer()
        }
    }
}
