/*
 * Shows the wallpapers of one category in a vertical list, with the category id read from shared
 * preferences. injectDependencies pulls the collaborators from an application-level entry point.
 * setUpViewModel then connects the fragment-scoped view model, the data binding and the recycler
 * view. onViewCreated registers observers tied to the view lifecycle: the category name becomes
 * the activity title, and each wallpaper list gets native ads mixed in by the ads manager before
 * it goes to the adapter. Wallpaper events, premium status and ad loading each force a full
 * adapter redraw, and every resume requests ads and publishes ContentLoaded to the shared shell
 * state.
 */
package com.landetor.wallpapers.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bestringtonesapps.smsringtones.wallpapers.R
import com.landetor.core.ads.AdsManager
import com.landetor.core.ads.nativeads.BaseNativeAd.NativeAdScreenType
import com.landetor.core.database.wallpapers.repository.WallpapersRepository
import app.injection.AppComponent
import base.BaseFragment
import com.landetor.core.events.AppEventsHelper
import gb.NullGuard
import app.ads.config.AdsConfigRepository
import app.wallpapers.databinding.FragmentWallpapersBinding
import app.billing.BillingRepository
import wallpaper.list.WallpaperAdapter
import k5.ShellState
import k5.ContentLoaded
import p6.WallpapersViewModel
import com.landetor.core.utils.Logger
import t3.AppDependencies
import app.storage2.AppUtils

class WallpapersFragment : BaseFragment<FragmentWallpapersBinding, WallpapersViewModel>(R.layout.fragment_wallpapers) {

    /**
     * Held on the fragment instance rather than the view, so the category-opened event is sent
     * once per instance even when the view is destroyed and rebuilt, for example on return from
     * the back stack.
     */
    var appEventSent = false

    lateinit var viewAdapter: WallpaperAdapter
    lateinit var adsManager: AdsManager
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var adsConfigRepository: AdsConfigRepository
    /**
     * Assigned only in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var categoryId: String
    lateinit var wallpapersRepository: WallpapersRepository
    lateinit var inAppHelper: BillingRepository
    lateinit var appEventsHelper: AppEventsHelper
    lateinit var utils: AppUtils

    companion object {
        const val defaultIndex = 0
    }

    override fun injectDependencies() {
        // The result is cast to AppComponent, so an entry point object that does not implement it
        // fails here with ClassCastException.
        val dependencies = NullGuard.getEntryPoint(AppDependencies::class.java, requireActivity().application) as AppComponent
        adsManager = dependencies.adsManager()
        appEventsHelper = dependencies.appEventsHelper()
        inAppHelper = dependencies.billingRepository()
        wallpapersRepository = dependencies.wallpapersRepository()
        adsConfigRepository = dependencies.adsConfigRepository()
        utils = dependencies.appUtils()
    }

    override fun setUpViewModel() {
        // Scoped to this fragment, so the same instance survives view recreation; setup is still
        // called for every new view.
        val wallpapersViewModel: WallpapersViewModel by viewModels()
        // Runs before the view model is stored, so it holds its repository and billing manager
        // before the base class takes it.
        wallpapersViewModel.setup(wallpapersRepository, inAppHelper)
        viewModel = wallpapersViewModel
        viewBinding.viewModel = viewModel
        // A new adapter is built on each setup, so it always holds the view model and ads manager
        // of the current view.
        viewAdapter = WallpaperAdapter(viewModel, adsManager)

        linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // Change animations are turned off below so that the frequent notifyDataSetChanged
        // refreshes redraw rows without cross-fades. The cast assumes the default item animator,
        // which is a SimpleItemAnimator.
        with(viewBinding.wallpapersList.recyclerView) {
            adapter = viewAdapter
            layoutManager = linearLayoutManager
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    override fun onPause() {
        super.onPause()
        Logger.debug()
    }

    override fun onResume() {
        super.onResume()

        // Ads are requested on every resume, not once, so coming back to the screen asks again for
        // banner, module, rewarded and native ads.
        adsManager.loadBannerAds()
        adsManager.loadModuleAds(AdsManager.AdModuleType.WALLPAPER_TYPE)
        adsManager.loadRewarded()
        adsManager.loadNativeAds()

        ShellState.contentState.value = ContentLoaded
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the key is absent, the empty default gives an empty category id. The toString on the
        // nullable result would turn a stored null into the text "null".
        categoryId = utils.sharedPrefsManager.sharedPreferences.getString(
            utils.singleWallpapersCatIdKey, ""
        ).toString()
        if (!appEventSent) {
            appEventsHelper.wallpaperCategoryOpened(categoryId)
            appEventSent = true
        }

        // Raises the root view's elevation so it draws above sibling views with lower elevation.
        ViewCompat.setElevation(requireView(), 100f)

        Logger.tag(WallpapersFragment::class.java.name)

        // Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed
        // and a rebuilt view does not stack duplicate observers.
        NullGuard.observe(viewLifecycleOwner, viewModel.getCategoryNameInEnglish(categoryId)) { categoryName ->
            requireActivity().title = categoryName
        }

        // Each emission is passed through withListAds for the wallpaper-list native ad type, so
        // the adapter receives wallpapers with ad entries mixed in.
        NullGuard.observe(viewLifecycleOwner, viewModel.getAllWallpapersById(categoryId)) { wallpapers ->
            viewAdapter.submitList(adsManager.withListAds(wallpapers, NativeAdScreenType.WALLPAPER_LIST_NATIVE))
        }

        NullGuard.collectFlow(viewLifecycleOwner, viewModel.wallpaperEvents) {
            viewAdapter.notifyDataSetChanged()
        }

        NullGuard.observe(viewLifecycleOwner, viewModel.isUserPremium) {
            viewAdapter.notifyDataSetChanged()
        }

        NullGuard.observe(viewLifecycleOwner, adsManager.adsLoaded) {
            viewAdapter.notifyDataSetChanged()
        }

        // An enabled callback bound to the view lifecycle takes over the system back press and
        // navigates up in the nav graph.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().navigateUp()
            }
        })
    }
}
