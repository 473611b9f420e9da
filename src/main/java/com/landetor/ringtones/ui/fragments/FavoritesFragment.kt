/*
 * Shows the user's favorite ringtones as a swipeable list with playback progress and player state.
 * injectDependencies fills the lateinit service fields from the application's component.
 * setUpViewModel, which reads those fields and so needs them set first, copies them into a
 * FavoritesViewModel, points its LiveData at the repository favorites and the music service's
 * position, state and event streams, and attaches the adapter and swipe helper to the recycler
 * view. onViewCreated then subscribes to those streams, to connectivity, item actions and ad
 * state, and registers back handling, all tied to the view's lifecycle.
 */
package com.landetor.ringtones.ui.fragments

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Transformations
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.SimpleItemAnimator
import app.ui.ClickHandler
import app.navigation.ActionFavoritesToSingleRingtone
import app.navigation.FavoritesObserver
import app.navigation.FragmentBackCallback
import app.navigation.ObserverAction
import app.navigation.SwipeActionCallback
import com.bestringtonesapps.smsringtones.ringtones.R
import com.landetor.core.ads.AdsManager
import com.landetor.core.database.ringtones.relations.RingtoneFullData
import com.landetor.core.database.ringtones.repository.RingtonesRepository
import com.landetor.core.exoplayer.MusicService
import androidx.core.content.ContextCompat
import base.BaseFragment
import com.landetor.core.events.AppEventsHelper
import viewmodels.FavoritesMappers
import viewmodels.FavoritesViewModel
import gb.NullGuard
import h4.EventViewModel
import app.ads.config.AdsConfigRepository
import app.network.ConnectivityLiveData
import com.landetor.core.utils.Logger
import app.injection.AppComponent
import t3.AppDependencies
import app.storage2.AppUtils
import bindings.FragmentFavoritesBinding
import z5.CategoriesAdapter

class FavoritesFragment : BaseFragment<FragmentFavoritesBinding, FavoritesViewModel>(R.layout.fragment_favorites) {

    lateinit var adsManager: AdsManager

    lateinit var remoteConfigHelper: AdsConfigRepository

    lateinit var utils: AppUtils

    lateinit var ringtonesRepository: RingtonesRepository

    lateinit var musicService: MusicService

    lateinit var appEventsHelper: AppEventsHelper

    var greenDrawable: ColorDrawable? = null
    private var position = 0

    lateinit var viewAdapter: CategoriesAdapter

    init {
        Logger.tag(FavoritesFragment::class.java.name)
    }

    /**
     * Scoped to the activity, so every fragment of the same activity that asks for EventViewModel
     * gets this one instance.
     */
    val eventViewModelLazy = activityViewModels<EventViewModel>()
    val eventViewModel by eventViewModelLazy

    /**
     * Built with the fragment, but only attached to the list in setUpViewModel.
     */
    private val swipeCallback = SwipeActionCallback(this, 0)

    /**
     * Starts empty and is not reassigned here, so openRingtone compares the current query against
     * an empty string.
     */
    private var lastSearch = ""

    override fun setUpViewModel() {
        val favoritesViewModel: FavoritesViewModel by viewModels()
        favoritesViewModel.apply {
            ringtonesRepository = this@FavoritesFragment.ringtonesRepository
            musicService = this@FavoritesFragment.musicService
            appEventsHelper = this@FavoritesFragment.appEventsHelper
            utils = this@FavoritesFragment.utils
            data = ringtonesRepository.getFavorites()
            durationProgress = musicService.positionData
            // The mapped list is derived from data, so it changes whenever the favorites from the
            // repository change and needs no separate refresh.
            mappedFavorites = Transformations.map(data, FavoritesMappers.favoritesMapper)
            exoPlayerState = musicService.stateData
            exoPlayerStateError = musicService.eventData
        }
        viewModel = favoritesViewModel
        viewBinding.viewModel = viewModel

        viewAdapter = CategoriesAdapter(
            viewModel,
            requireContext().applicationContext,
            adsManager
        )
        val recyclerView = viewBinding.content.recyclerView
        recyclerView.adapter = viewAdapter

        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        ItemTouchHelper(swipeCallback).attachToRecyclerView(viewBinding.content.recyclerView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops any preview still playing once the list's view is gone.
        viewModel.musicService.stopPlayback()
    }

    override fun onResume() {
        super.onResume()
        // Ads are requested again on every resume, not only the first time the screen opens.
        adsManager.loadBannerAds()
        adsManager.loadNativeAds()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view starts with an empty search, which also matches lastSearch for
        // openRingtone.
        viewModel.searchQuery = ""
        ConnectivityLiveData(requireActivity())
            .observe(viewLifecycleOwner, FavoritesObserver(this, FavoritesObserver.OBSERVE_CONNECTION))
        NullGuard.observeNonNull(
            viewLifecycleOwner,
            viewModel.data,
            ObserverAction(this, 6)
        )
        NullGuard.observe(
            viewLifecycleOwner,
            viewModel.itemAction,
            ObserverAction(this, 7)
        )
        NullGuard.observe(
            viewLifecycleOwner,
            viewModel.durationProgress,
            ObserverAction(this, 8)
        )
        NullGuard.observe(
            viewLifecycleOwner,
            adsManager.adsState,
            ObserverAction(this, 9)
        )
        viewModel.exoPlayerState.observe(viewLifecycleOwner, FavoritesObserver(this, FavoritesObserver.OBSERVE_PLAYER_STATE))
        viewModel.exoPlayerStateError.observe(viewLifecycleOwner, FavoritesObserver(this, 2))
        greenDrawable = ColorDrawable(
            ContextCompat.getColor(requireContext(), com.bestringtonesapps.smsringtones.R.color.green)
        )
        viewBinding.header.backButton.setOnClickListener(ClickHandler(this, 1))

        val callback = FragmentBackCallback(this, FragmentBackCallback.FAVORITES)
        // Tied to viewLifecycleOwner, so the callback is removed with the view and recreating the
        // view does not stack duplicates.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    override fun injectDependencies() {
        // The cast throws if the entry point is not an AppComponent.
        val component = NullGuard.getEntryPoint(
            AppDependencies::class.java,
            requireActivity().application
        ) as AppComponent
        adsManager = component.adsManager()
        remoteConfigHelper = component.adsConfigRepository()
        utils = component.appUtils()
        ringtonesRepository = component.ringtonesRepository()
        musicService = component.musicServiceProvider.get()
        appEventsHelper = component.appEventsHelper()
    }

    fun openRingtone(ringtoneFullData: RingtoneFullData) {
        // Playback is only stopped when the query differs from lastSearch; with both empty, e.g.
        // right after onViewCreated, the preview keeps playing into the single-ringtone screen.
        if (viewModel.searchQuery != lastSearch)
            viewModel.musicService.stopPlayback()
        findNavController().navigate(
            ActionFavoritesToSingleRingtone(
                ringtoneFullData
            )
        )
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
