/*
 * Lists wallpaper categories for the device language in a vertical RecyclerView through a
 * CategoryListAdapter, with a notification view and ads on the same screen. injectDependencies
 * pulls the repositories, billing and ad helpers from the application's entry point.
 * setUpViewModel then uses them to fill the fragment-scoped view model and to build the adapter.
 * onViewCreated connects the category query, the view model's event flow, the selected category,
 * ad loading, app-wide events and rewarded-video events to FragmentEventCollector instances, each
 * with its own number, and adds a back-press callback. Each onResume asks the AdsManager to load
 * and refresh ads.
 */
package com.landetor.wallpapers.ui.fragments

import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import app.ads.rewarded.RewardedVideoHelper

import com.bestringtonesapps.smsringtones.wallpapers.R
import com.landetor.core.ads.AdsManager
import com.landetor.core.database.wallpapers.relations.WallpaperFullCategoryData
import com.landetor.core.database.wallpapers.repository.WallpapersRepository

import base.BaseFragment

import gb.NullGuard

import h4.EventViewModel

import app.ads.config.AdsConfigRepository

import app.wallpapers.databinding.WllpFragmentCategoriesBinding

import app.billing.BillingRepository

import wallpaper.list.CategoryListAdapter

import k5.ShellState
import k5.ContentLoaded

import fragmentcallbacks.CategoriesBackPressedCallback
import fragmentcallbacks.FragmentEventCollector
import fragmentcallbacks.FragmentLiveDataObserver

import p6.WallpaperCategoriesViewModel

import com.landetor.core.utils.Logger

import app.injection.AppComponent

import t3.AppDependencies

import utils.LanguageUtils

class WallpaperCategoriesFragment :
    BaseFragment<WllpFragmentCategoriesBinding, WallpaperCategoriesViewModel>(R.layout.wllp_fragment_categories) {

    lateinit var viewAdapter: CategoryListAdapter
    lateinit var rewardedVideoManager: RewardedVideoHelper
    lateinit var adsManager: AdsManager
    lateinit var adsConfigRepository: AdsConfigRepository
    lateinit var wallpapersRepository: WallpapersRepository
    lateinit var inAppHelper: BillingRepository
    lateinit var linearLayoutManager: LinearLayoutManager

    var selectedCategory: WallpaperFullCategoryData? = null
    private val eventViewModel: EventViewModel by activityViewModels()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.wllpFRMviNotificationView.setUpNotifView(lifecycle)
        ShellState.contentState.value = ContentLoaded

        // Reads viewModel, so setUpViewModel must have set it before this point. The language code
        // is read once per view, so a later language change takes effect only when a new view is
        // created.
        NullGuard.observe(
            viewLifecycleOwner,
            viewModel.wallpapersRepository.getAllCategories(
                LanguageUtils.getLanguageCode(viewModel.context)
            ),
            FragmentEventCollector(this, 9)
        )
        NullGuard.collectFlow(viewLifecycleOwner, viewModel.categoryEvents, FragmentEventCollector(this, 10))
        NullGuard.observe(viewLifecycleOwner, viewModel.selectedCategoryData(), FragmentEventCollector(this, 11))
        NullGuard.observe(viewLifecycleOwner, adsManager.adsLoaded, FragmentEventCollector(this, 12))
        // Reads the events from the EventViewModel companion, not from the activity-scoped
        // eventViewModel field.
        NullGuard.observe(viewLifecycleOwner, EventViewModel.events, FragmentEventCollector(this, 13))
        NullGuard.observe(viewLifecycleOwner, rewardedVideoManager.events, FragmentEventCollector(this, 14))

        // This is a second subscription to selectedCategoryData(), through
        // FragmentLiveDataObserver with index 1. It is separate from the collector with index 11
        // above.
        viewModel.selectedCategoryData().observe(viewLifecycleOwner, FragmentLiveDataObserver(this, 1))

        Logger.tag(WallpaperCategoriesFragment::class.java.name)

        val callback = CategoriesBackPressedCallback(this, 0)
        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed and a
        // recreated view adds a fresh one instead of stacking them.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    override fun setUpViewModel() {
        val categoriesViewModel: WallpaperCategoriesViewModel by viewModels()
        categoriesViewModel.run {
            this.wallpapersRepository = this@WallpaperCategoriesFragment.wallpapersRepository
            this.inAppHelper = this@WallpaperCategoriesFragment.inAppHelper
            this.context = requireContext().applicationContext
            // Must follow the inAppHelper assignment above, because it reads purchasesLiveData
            // from this.inAppHelper.
            this.purchaseLiveData = this.inAppHelper.purchasesLiveData
            viewModel = this
        }
        // The fragment's nullable context getter is safe here because requireContext() above has
        // already succeeded.
        linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        viewAdapter = CategoryListAdapter(requireContext().applicationContext, viewModel, adsManager)
        // PREVENT_WHEN_EMPTY keeps RecyclerView from restoring the scroll position until the
        // adapter has items, so a restore that happens before the categories load is not lost.
        viewAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        // Turning off change animations stops updated rows from cross-fading. The cast expects the
        // list's animator to be a SimpleItemAnimator, which the default animator is.
        viewBinding.categoryListLayout.wllpFRMviListcategory.run {
            adapter = viewAdapter
            layoutManager = linearLayoutManager
            Logger.debug()
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                false
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so ads are requested again each time the screen returns to the
        // foreground, not only the first time it is shown.
        adsManager.loadRewarded()
        adsManager.refreshAds()
        adsManager.loadBannerAds()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * setUpViewModel and onViewCreated read the lateinit fields set here without checks, so both
     * throw UninitializedPropertyAccessException if this has not run first.
     */
    override fun injectDependencies() {
        (NullGuard.getEntryPoint(AppDependencies::class.java, requireActivity().application) as AppComponent).run {
            rewardedVideoManager = rewardedVideoHelper()
            this@WallpaperCategoriesFragment.adsManager = adsManager()
            this@WallpaperCategoriesFragment.adsConfigRepository = adsConfigRepository()
            this@WallpaperCategoriesFragment.wallpapersRepository = wallpapersRepository()
            inAppHelper = billingRepository()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
