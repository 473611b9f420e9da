package com.landetor.wallpapers.ui.fragments

import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import a5.RewardedVideoHelper

import com.bestringtonesapps.smsringtones.wallpapers.R
import com.landetor.core.ads.AdsManager
import com.landetor.core.database.wallpapers.relations.WallpaperFullCategoryData
import com.landetor.core.database.wallpapers.repository.WallpapersRepository

import e4.BaseFragment

import gb.NullGuard

import h4.EventViewModel

import app.ads.config.AdsConfigRepository

import app.wallpapers.databinding.WllpFragmentCategoriesBinding

import app.billing.BillingManager

import wallpaper.list.CategoryListAdapter

import k5.AnalyticsTracker
import k5.ContentLoaded

import fragmentcallbacks.CategoriesBackPressedCallback
import fragmentcallbacks.FragmentEventCollector
import fragmentcallbacks.FragmentLiveDataObserver

import p6.WallpaperCategoriesViewModel

import ph.Logger

import app.injection.AppComponent

import t3.AppDependencies

import xc.LanguageUtils

class WallpaperCategoriesFragment :
    BaseFragment<WllpFragmentCategoriesBinding, WallpaperCategoriesViewModel>(R.layout.wllp_fragment_categories) {

    lateinit var viewAdapter: CategoryListAdapter
    lateinit var rewordedVideoManager: RewardedVideoHelper
    lateinit var adsManager: AdsManager
    lateinit var preferences: AdsConfigRepository
    lateinit var wallpapersRepository: WallpapersRepository
    lateinit var inAppHelper: BillingManager
    lateinit var linearLayoutManager: LinearLayoutManager

    var selectedCategory: WallpaperFullCategoryData? = null
    private val viewModel: EventViewModel by activityViewModels()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().wllpFRMviNotificationView.setUpNotifView(lifecycle)
        AnalyticsTracker.track(ContentLoaded)

        val categoriesViewModel = requireViewModel()
        // Categories are requested for the language selected at the moment the view is created. A
        // later language change is not picked up until the view is recreated.
        NullGuard.observeLiveData(
            this,
            categoriesViewModel.wallpapersRepository.getAllCategories(
                LanguageUtils.getSelectedLanguage(categoriesViewModel.context)
            ),
            FragmentEventCollector(this, 9)
        )
        NullGuard.collectFlow(this, requireViewModel().categoryEvents, FragmentEventCollector(this, 10))
        NullGuard.observeLiveData(this, requireViewModel().selectedCategoryData(), FragmentEventCollector(this, 11))
        NullGuard.collectFlow(this, adsManager.adEvents, FragmentEventCollector(this, 12))
        NullGuard.collectFlow(this, EventViewModel.events, FragmentEventCollector(this, 13))
        NullGuard.collectFlow(this, rewordedVideoManager.rewardEvents, FragmentEventCollector(this, 14))

        requireViewModel().selectedCategoryData().observe(viewLifecycleOwner, FragmentLiveDataObserver(this, 1))

        Logger.logScreen(WallpaperCategoriesFragment::class.java.name)

        val callback = CategoriesBackPressedCallback(this, 0)
        // Bound to viewLifecycleOwner, so the callback is removed with the view and does not pile
        // up each time the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    override fun initialize() {
        val categoriesViewModel: WallpaperCategoriesViewModel by viewModels()
        categoriesViewModel.run {
            this.wallpapersRepository = this@WallpaperCategoriesFragment.wallpapersRepository
            this.inAppHelper = this@WallpaperCategoriesFragment.inAppHelper
            // The application context is used because the view model outlives the fragment, and
            // holding the fragment's context would keep the destroyed fragment alive.
            this.context = requireContext().applicationContext
            // Reads inAppHelper, so it must stay after the assignment of inAppHelper above.
            this.purchaseLiveData = this.inAppHelper.purchaseLiveData
            set(this)
        }
        requireBinding()
        requireViewModel()
        linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        viewAdapter = CategoryListAdapter(requireContext().applicationContext, requireViewModel(), adsManager)
        // Scroll position is restored only once the adapter has items, so a saved position is not
        // lost while the categories are still loading.
        viewAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        requireBinding().categoryListLayout.wllpFRMviListcategory.run {
            adapter = viewAdapter
            layoutManager = linearLayoutManager
            Logger.trace()
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                false
        }
    }

    override fun onResume() {
        super.onResume()
        adsManager.resumeAds()
        adsManager.refreshAds()
        adsManager.checkAds()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun inject() {
        (NullGuard.getEntryPoint(AppDependencies::class.java, requireActivity().application) as AppComponent).run {
            rewordedVideoManager = rewardedVideoHelper()
            adsManager = adsManager()
            preferences = adsConfigRepository()
            wallpapersRepository = wallpapersRepository()
            inAppHelper = billingManager()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
