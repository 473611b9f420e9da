/*
 * Shows a shimmering skeleton while wallpaper data is fetched and stored through the network
 * service. injectDependencies takes the services from the application's entry point, and
 * setUpViewModel copies two of them into a fragment-scoped view model. onViewCreated then
 * subscribes to connectivity and to the view model's loadingState before it starts the fetch. The
 * fetch reports back to the view model through a WallpapersFetchListener. setLoadingState both
 * shows and hides the skeleton.
 */
package com.landetor.wallpapers.ui.fragments

import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import com.bestringtonesapps.smsringtones.wallpapers.R
import com.landetor.core.database.wallpapers.repository.WallpapersRepository
import com.landetor.core.network.NetworkService

import base.BaseFragment

import gb.NullGuard

import h4.EventViewModel

import app.ads.config.AdsConfigRepository

import app.wallpapers.databinding.FragmentWallpaerLoadingBinding

import k5.ShellState
import k5.ContentLoaded

import app.network.ConnectivityLiveData

import fragmentcallbacks.FragmentFlowCollector
import fragmentcallbacks.FragmentLiveDataObserver

import p6.LoadingWallpaperViewModel
import p6.WallpapersFetchListener

import com.landetor.core.utils.Logger

import app.injection.AppComponent

import t3.AppDependencies

class LoadingWallpaperFragment :
    BaseFragment<FragmentWallpaerLoadingBinding, LoadingWallpaperViewModel>(R.layout.fragment_wallpaer_loading) {

    val eventViewModel: EventViewModel by activityViewModels()

    lateinit var adsConfigRepository: AdsConfigRepository

    lateinit var networkService: NetworkService

    lateinit var wallpapersRepository: WallpapersRepository

    var isConnected = true

    var isShimmerEnabled = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.tag(LoadingWallpaperFragment::class.java.name).debug()
        // Marks the shared shell content state as loaded as soon as the view exists, before any
        // wallpaper data arrives.
        ShellState.contentState.value = ContentLoaded

        // A new ConnectivityLiveData is made for each view and tied to viewLifecycleOwner, so its
        // observer stops when the view is destroyed, not when the fragment is.
        ConnectivityLiveData(safeContext()).observe(viewLifecycleOwner, FragmentLiveDataObserver(this, 0))
        NullGuard.collectFlow(viewLifecycleOwner, viewModel.loadingState, FragmentFlowCollector(this, 0))

        // Runs last, so both subscriptions are already in place when the fetch starts.
        loadWallpapers()
    }

    override fun setUpViewModel() {
        // The view model is scoped to this fragment. networkService and wallpapersRepository are
        // lateinit, so injectDependencies must have run before this, or these reads throw.
        val loadingViewModel: LoadingWallpaperViewModel by viewModels()
        loadingViewModel.run {
            this.networkService = this@LoadingWallpaperFragment.networkService
            this.wallpapersRepository = this@LoadingWallpaperFragment.wallpapersRepository
            viewModel = this
        }
    }

    override fun injectDependencies() {
        (NullGuard.getEntryPoint(AppDependencies::class.java, requireActivity().application) as AppComponent).run {
            this@LoadingWallpaperFragment.adsConfigRepository = adsConfigRepository()
            // Unlike the other two dependencies, the network service is obtained through a
            // provider's get().
            networkService = networkServiceProvider.get()
            this@LoadingWallpaperFragment.wallpapersRepository = wallpapersRepository()
        }
    }

    /**
     * Always hides and stops the skeleton first, so true restarts the shimmer from a stopped state
     * and false leaves it hidden and stopped.
     */
    fun setLoadingState(isLoading: Boolean) {
        viewBinding.wllpFRloadingSkeletonLoadingView.run {
            visibility = View.INVISIBLE
            stopShimmer()
        }
        if (isLoading) {
            viewBinding.wllpFRloadingSkeletonLoadingView.run {
                visibility = View.VISIBLE
                startShimmer()
            }
        }
    }

    fun loadWallpapers() {
        setLoadingState(true)
        // Uses the view model's networkService, which setUpViewModel copies in, so setUpViewModel
        // must have run before this.
        viewModel.networkService.fetchAndStoreWallpapersData(WallpapersFetchListener(viewModel))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
