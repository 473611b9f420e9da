/*
 * Shows the ringtones of one category, whose id is read from shared preferences, as a vertical
 * RecyclerView list with native ads mixed in, and opens a single-ringtone screen when an item is
 * chosen. injectDependencies fills the lateinit services from the application's entry point, and
 * setUpViewModel reads them, so injection has to come first. setUpViewModel passes the services
 * and the player and billing LiveData to the view model, then builds the adapter and layout
 * manager. onViewCreated loads the category, wires observers that refresh the adapter on data,
 * playback, premium or ad changes, and re-enables navigation.
 */
package com.landetor.ringtones.ui.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.navigation.SwipeActionCallback
import com.bestringtonesapps.smsringtones.ringtones.R
import com.landetor.core.ads.AdsManager
import com.landetor.core.ads.nativeads.BaseNativeAd.NativeAdScreenType
import com.landetor.core.database.ringtones.relations.RingtoneFullData
import com.landetor.core.database.ringtones.repository.RingtonesRepository
import com.landetor.core.exoplayer.MusicService
import com.landetor.core.permissions.PermissionsManager
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.injection.AppComponent
import dagger.hilt.EntryPoints
import base.BaseFragment
import com.landetor.core.events.AppEventsHelper
import viewmodels.RingtonesViewModel
import gb.NullGuard
import h4.EventViewModel
import app.ads.config.AnalyticsHelper
import app.billing.BillingRepository
import k5.ShellState
import k5.ContentLoaded
import app.network.ConnectivityLiveData
import com.landetor.core.utils.Logger
import t3.AppDependencies
import app.storage2.AppUtils
import bindings.FragmentRingtonesBinding
import z5.CategoriesAdapter

class RingtonesFragment :
    BaseFragment<FragmentRingtonesBinding, RingtonesViewModel>(R.layout.fragment_ringtones) {

    /**
     * Cleared by the first navigateToRingtone call so that extra taps before the transition
     * finishes cannot navigate twice; onViewCreated sets it back to true.
     */
    private var canNavigate = true

    /**
     * Attached to the list's RecyclerView through an ItemTouchHelper in setUpViewModel.
     */
    private val swipeCallback = SwipeActionCallback(this, 1)

    lateinit var adsManager: AdsManager
    lateinit var appEventsHelper: AppEventsHelper
    lateinit var eventTracker: AnalyticsHelper
    lateinit var ringtonesRepository: RingtonesRepository
    lateinit var musicService: MusicService
    lateinit var inAppHelper: BillingRepository
    lateinit var utils: AppUtils
    lateinit var permissionsManager: PermissionsManager
    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var categoryId: String
    /**
     * Kept on the fragment instance rather than the view, so rebuilding the view (for example on
     * return from the back stack) does not log the category-opened event again.
     */
    private var categoryTracked = false
    /**
     * Starts at DEFAULT_INDEX.
     */
    var pendingIndex: Int = DEFAULT_INDEX

    /**
     * Compares the chosen ringtone's id with the view model's current id, stops the shared
     * MusicService only if they differ, then navigates with the ringtone data as the destination
     * argument.
     */
    fun navigateToRingtone(ringtoneFullData: RingtoneFullData) {
        if (!canNavigate) return
        canNavigate = false

        // Playback is stopped only when the chosen ringtone differs from the current one, so
        // reopening the same ringtone keeps it playing.
        if (viewModel.currentRingtoneId != ringtoneFullData.ringtone.id) {
            viewModel.musicService.stopPlayback()
        }

        findNavController().navigate(
            RingtonesFragmentDirections.actionRingtonesFragmentToSingleRingtoneFragment(ringtoneFullData),
        )
    }

    private lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var viewAdapter: CategoriesAdapter

    override fun setUpViewModel() {
        linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // Fragment-scoped view model; its service and LiveData fields are assigned here by hand
        // rather than through a factory.
        val model: RingtonesViewModel by viewModels()
        model.ringtonesRepository = ringtonesRepository
        model.musicService = musicService
        model.inAppHelper = inAppHelper
        model.appEventsHelper = appEventsHelper
        model.utils = utils
        // Exposes the service and billing streams through the view model so onViewCreated can
        // observe them from one place.
        model.durationProgress = model.musicService.positionData
        model.exoPlayerState = model.musicService.stateData
        model.exoPlayerStateError = model.musicService.eventData
        model.isUserPremium = model.inAppHelper.isUserPremium
        viewModel = model

        // The adapter receives the application context rather than the fragment's, so it does not
        // keep this fragment's context.
        viewAdapter =
            CategoriesAdapter(
                viewModel,
                requireContext().applicationContext,
                adsManager,
            )
        viewBinding.ringtonesList!!.recyclerView.apply {
            adapter = viewAdapter
            layoutManager = linearLayoutManager
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        ItemTouchHelper(swipeCallback).attachToRecyclerView(viewBinding.ringtonesList!!.recyclerView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops playback whenever this list's view is torn down.
        viewModel.musicService.stopPlayback()
    }

    override fun onPause() {
        super.onPause()
        linearLayoutManager.onSaveInstanceState()
    }

    override fun onResume() {
        super.onResume()
        adsManager.refreshAds()
        // Marks the shared shell content state as loaded each time this screen resumes.
        ShellState.contentState.value = ContentLoaded
    }

    override fun injectDependencies() {
        // The entry point obtained for AppDependencies is cast to AppComponent, and the cast
        // throws if the component does not implement it.
        val appDeps = EntryPoints.get(requireActivity().application, AppDependencies::class.java) as AppComponent
        adsManager = appDeps.adsManager()
        appEventsHelper = appDeps.appEventsHelper()
        eventTracker = appDeps.analyticsHelper.get()
        ringtonesRepository = appDeps.ringtonesRepository()
        musicService = appDeps.musicServiceProvider.get()
        inAppHelper = appDeps.billingRepository()
        utils = appDeps.appUtils()
        permissionsManager = appDeps.permissionsManager()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to an empty id when no category has been stored.
        categoryId = savedCategoryId()

        if (!categoryTracked) {
            appEventsHelper.logCategoryOpened(categoryId)
            categoryTracked = true
        }

        // Ask for the notification permission at most twice
        val hostActivity = requireActivity()
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so older
        // versions skip the prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            val sharedPrefsManager = permissionsManager.sharedPrefsManager
            val keyPrefix = permissionsManager.reqNumPrefixKey
            // Worked count: a stored value of 0 is written as 1 and the prompt is shown, 1 becomes
            // 2 and the prompt is shown again, and at 2 nothing happens. The count rises before
            // the prompt appears, so a dismissed prompt still counts.
            val requestCount = sharedPrefsManager.sharedPreferences.getInt(keyPrefix + "2006", 0)
            if (requestCount < 2) {
                sharedPrefsManager.sharedPreferences.edit().putInt(keyPrefix + "2006", requestCount + 1).apply()
                EventViewModel.showNotificationPermission.value = true
            }
        }

        canNavigate = true
        ViewCompat.setElevation(requireView(), 100.0f)

        viewModel.currentRingtoneId = ""

        Logger.debug(RingtonesFragment::class.java.name)

        // Shows the no-connection banner while the device is offline and hides it when connected.
        ConnectivityLiveData(requireActivity()).observe(viewLifecycleOwner) { isConnected ->
            viewBinding.noConnection.visibility = if (isConnected) View.GONE else View.VISIBLE
        }
        NullGuard.observe(viewLifecycleOwner,
            viewModel.ringtonesRepository.getCategoryNameInEnglishLiveData(categoryId),
        ) { }
        Logger.debug()
        NullGuard.observe(viewLifecycleOwner,
            viewModel.ringtonesRepository.getAllRingtonesById(categoryId),
        ) { value: List<RingtoneFullData> ->
            viewBinding.progressBar.visibility = View.GONE
            // The adapter receives the repository list with native ad entries placed in it by the
            // AdsManager, not the raw ringtones.
            viewAdapter.submitList(adsManager.withListAds(value, NativeAdScreenType.RINGTONE_LIST_NATIVE))
        }

        NullGuard.observeNonNull(viewLifecycleOwner, viewModel.isLoading) { isLoading ->
            viewBinding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }

        // Changes to premium status, ad state and player state each redraw every row, since rows
        // are not updated one by one.
        NullGuard.observe(viewLifecycleOwner, viewModel.isUserPremium) {
            viewAdapter.notifyDataSetChanged()
        }
        NullGuard.observe(viewLifecycleOwner, viewModel.durationProgress) { }
        NullGuard.observe(viewLifecycleOwner, adsManager.adsState) {
            viewAdapter.notifyDataSetChanged()
        }
        viewModel.exoPlayerStateError.observe(viewLifecycleOwner) {
            viewAdapter.notifyDataSetChanged()
        }
        viewModel.exoPlayerState.observe(viewLifecycleOwner) {
            viewAdapter.notifyDataSetChanged()
        }
        // Registered with the view's lifecycle, so the callback is removed when the view is
        // destroyed and a new one is added on each view creation.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    findNavController().navigateUp()
                }
            },
        )
    }

    /**
     * Uses an empty string as the default; calling toString on the nullable result gives a
     * non-null String.
     */
    private fun savedCategoryId(): String =
        utils.sharedPrefsManager.sharedPreferences
            .getString(utils.singleRingtonesCatIdKey, "")
            .toString()

    companion object {
        // Starting value of pendingIndex.
        const val DEFAULT_INDEX: Int = 0
    }
}
