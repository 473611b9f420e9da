package com.landetor.ringtones.ui.fragments

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.c1_2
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
import e0.ContextCompatHelper
import e4.BaseFragment
import e5.AppEventsHelper
import f6.FavoritesMappers
import f6.FavoritesViewModel
import gb.NullGuard
import h4.EventViewModel
import app.ads.config.AdsConfigRepository
import app.network.ConnectivityLiveData
import m0.LifecycleScopeUtils
import ph.Logger
import app.injection.AppComponent
import t3.AppDependencies
import app.storage2.AppUtils
import x5.FragmentFavoritesBinding
import z5.CategoriesAdapter

class FavoritesFragment : BaseFragment<FragmentFavoritesBinding, FavoritesViewModel>(R.layout.fragment_favorites) {

    lateinit var adsManager: AdsManager

    lateinit var remoteConfigHelper: AdsConfigRepository

    lateinit var utils: AppUtils

    lateinit var ringtonesRepository: RingtonesRepository

    lateinit var musicService: MusicService

    lateinit var appEventsHelper: AppEventsHelper

    private lateinit var greenDrawable: ColorDrawable
    private var position = 0

    lateinit var viewAdapter: CategoriesAdapter

    init {
        Logger.tag(FavoritesFragment::class.java.name)
    }

    private val eventViewModel: EventViewModel by activityViewModels()

    private val swipeCallback = SwipeActionCallback(this, 0)

    private var lastSearch = ""

    override fun initViewModel() {
        val favoritesViewModel: FavoritesViewModel by viewModels()
        favoritesViewModel.apply {
            ringtonesRepository = this@FavoritesFragment.ringtonesRepository
            musicService = this@FavoritesFragment.musicService
            appEventsHelper = this@FavoritesFragment.appEventsHelper
            utils = this@FavoritesFragment.utils
            data = ringtonesRepository.getFavorites()
            durationProgress = getPlayer().durationProgress
            // Built from data, so it must come after data is assigned.
            mappedFavorites = c1_2.a(data, FavoritesMappers.favoritesMapper)
            exoPlayerState = getPlayer().exoPlayerState
            exoPlayerStateError = getPlayer().exoPlayerStateError
        }
        viewModel = favoritesViewModel
        binding.setViewModel(viewModel)

        viewAdapter = CategoriesAdapter(
            viewModel,
            requireContext().applicationContext,
            adsManager
        )
        val recyclerView = binding.content.recyclerView
        recyclerView.adapter = viewAdapter

        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        ItemTouchHelper(swipeCallback).attachToRecyclerView(binding.content.recyclerView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops playback once the view is gone, so audio does not outlive the list.
        viewModel.getPlayer().stopPlayer()
    }

    override fun onResume() {
        super.onResume()
        // Ads are resumed every time the screen returns to the foreground, not only on first
        // display.
        adsManager.resumeInterstitial()
        adsManager.resumeRewarded()
        adsManager.resumeBanner()
        adsManager.resumeNative()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The query is reset each time the view is created, so a new view starts unfiltered.
        viewModel.searchQuery = ""
        ConnectivityLiveData(hostActivity())
            .observe(viewLifecycleOwner, FavoritesObserver(this, 0))
        NullGuard.observeNonNull(
            this,
            viewModel.data,
            ObserverAction(this, 6)
        )
        NullGuard.observeMutable(
            this,
            viewModel.itemAction,
            ObserverAction(this, 7)
        )
        NullGuard.observeMutable(
            this,
            viewModel.durationProgress,
            ObserverAction(this, 8)
        )
        NullGuard.observeMutable(
            this,
            adsManager.adsStatus,
            ObserverAction(this, 9)
        )
        viewModel.exoPlayerState.observe(viewLifecycleOwner, FavoritesObserver(this, 1))
        viewModel.exoPlayerStateError.observe(viewLifecycleOwner, FavoritesObserver(this, 2))
        greenDrawable = ColorDrawable(
            ContextCompatHelper.getColor(requireContext(), com.bestringtonesapps.smsringtones.R.color.green)
        )
        binding.header.backButton.setOnClickListener(ClickHandler(this, 1))

        val callback = FragmentBackCallback(this, 1)
        // The callback is tied to the view lifecycle, so it is removed with the view and not
        // stacked again when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    /**
     * Must run before initViewModel, which copies these fields into the view model. Reading an
     * unset lateinit throws.
     */
    override fun inject() {
        val component = NullGuard.getEntryPoint(
            AppDependencies::class.java,
            requireActivity().application
        ) as AppComponent
        adsManager = component.adsManager()
        remoteConfigHelper = component.remoteConfigHelper()
        utils = component.utils()
        ringtonesRepository = component.ringtonesRepository()
        musicService = component.musicServiceProvider.get() as MusicService
        appEventsHelper = component.appEventsHelper()
    }

    fun openRingtone(it: RingtoneFullData) {
        // Playback is stopped only when the view model's query differs from lastSearch. When they
        // match, the current playback carries over to the single-ringtone screen.
        if (viewModel.searchQuery != lastSearch)
            viewModel.getPlayer().stopPlayer()
        LifecycleScopeUtils.findNavController(this).navigate(
            ActionFavoritesToSingleRingtone(
                it
            )
        )
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
