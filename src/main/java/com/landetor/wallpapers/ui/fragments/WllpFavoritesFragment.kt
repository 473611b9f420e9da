/*
 * Shows the user's favourite wallpapers in a vertical list, wired the same way as the category
 * list: injected collaborators, then a fragment-scoped view model set up and bound to the adapter,
 * then view-lifecycle observers. The favourites are submitted as they are, without ad entries
 * mixed in. The adapter is redrawn when the remove-ads flow emits or ads finish loading. Both the
 * toolbar back button and the system back press navigate up.
 */
package com.landetor.wallpapers.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bestringtonesapps.smsringtones.wallpapers.R
import com.landetor.core.ads.AdsManager
import com.landetor.core.database.wallpapers.repository.WallpapersRepository
import app.injection.AppComponent
import base.BaseFragment
import gb.NullGuard
import h4.EventViewModel
import app.ads.config.AdsConfigRepository
import app.wallpapers.databinding.WllpFragmentFavoritesBinding
import app.billing.BillingRepository
import wallpaper.list.WallpaperAdapter
import p6.WllpFavoritesViewModel
import com.landetor.core.utils.Logger
import t3.AppDependencies

class WllpFavoritesFragment : BaseFragment<WllpFragmentFavoritesBinding, WllpFavoritesViewModel>(R.layout.wllp_fragment_favorites) {

    lateinit var viewAdapter: WallpaperAdapter
    lateinit var adsManager: AdsManager
    lateinit var wallpapersRepository: WallpapersRepository
    lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var adsConfigRepository: AdsConfigRepository

    private lateinit var inAppHelper: BillingRepository
    /**
     * activityViewModels returns a Lazy, so this field holds the delegate itself. The view model,
     * shared with the activity's other fragments, is created only when its value is first read.
     */
    val eventViewModel = activityViewModels<EventViewModel>()

    override fun injectDependencies() {
        // The cast to AppComponent throws ClassCastException if the entry point object does not
        // implement it.
        val dependencies = NullGuard.getEntryPoint(AppDependencies::class.java, requireActivity().application) as AppComponent
        adsManager = dependencies.adsManager()
        adsConfigRepository = dependencies.adsConfigRepository()
        wallpapersRepository = dependencies.wallpapersRepository()
        inAppHelper = dependencies.billingRepository()
    }

    override fun setUpViewModel() {
        linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        val favoritesViewModel: WllpFavoritesViewModel by viewModels()

        // Called before the view model is stored and bound, so the repository and billing
        // repository are in place before the adapter uses it.
        favoritesViewModel.setup(wallpapersRepository, inAppHelper)
        viewModel = favoritesViewModel
        viewBinding.viewModel = viewModel

        viewAdapter = WallpaperAdapter(viewModel, adsManager)

        // Unlike the category list, change animations stay on here, so notifyDataSetChanged
        // refreshes may animate rows.
        with(viewBinding.wallpapersList.recyclerView) {
            adapter = viewAdapter
            layoutManager = linearLayoutManager
        }
    }

    companion object {
        const val defaultIndex = 0
    }

    override fun onResume() {
        super.onResume()
        adsManager.loadBannerAds()
        adsManager.loadModuleAds(AdsManager.AdModuleType.WALLPAPER_TYPE)
        adsManager.loadRewarded()
        adsManager.loadNativeAds()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.tag(WllpFavoritesFragment::class.java.name)
        // Unlike the category list, the list goes to the adapter with no native ad entries
        // inserted.
        NullGuard.observe(viewLifecycleOwner, viewModel.favoritesData) { favorites ->
            viewAdapter.submitList(favorites)
        }
        // Collected as a flow; each emission redraws every row.
        NullGuard.collectFlow(viewLifecycleOwner, viewModel.removeAdsLiveData) {
            viewAdapter.notifyDataSetChanged()
        }
        NullGuard.observe(viewLifecycleOwner, adsManager.adsLoaded) {
            viewAdapter.notifyDataSetChanged()
        }

        viewBinding.toolbar.backButton.setOnClickListener {
            findNavController().navigateUp()
        }

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().navigateUp()
            }
        })
    }
}
