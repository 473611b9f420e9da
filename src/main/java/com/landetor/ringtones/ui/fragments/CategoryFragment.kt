/*
 * Shows the list of ringtone categories in a vertical RecyclerView and reacts to premium, ad,
 * event and rewarded-video state. injectDependencies pulls the services from the application entry
 * point. setUpViewModel hands the repository, billing and utils to a fragment-scoped
 * CategoryViewModel and builds the adapter and list. onViewCreated logs a first-launch analytics
 * event, subscribes six CategoriesObserver instances and a PremiumStateObserver to their sources,
 * and registers a back handler. onResume asks the AdsManager for banner and native ads every time
 * the fragment resumes.
 */
package com.landetor.ringtones.ui.fragments

import app.ads.rewarded.RewardedVideoHelper
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.navigation.CategoriesObserver
import app.navigation.FragmentBackCallback
import app.navigation.PremiumStateObserver
import com.bestringtonesapps.smsringtones.ringtones.R
import com.landetor.core.ads.AdsManager
import com.landetor.core.database.ringtones.relations.CategoryFullData
import com.landetor.core.database.ringtones.repository.RingtonesRepository
import com.landetor.core.events.AppEventsHelper
import base.BaseFragment
import viewmodels.CategoryViewModel
import gb.NullGuard
import h4.EventViewModel
import app.ads.config.AdsConfigRepository
import app.billing.BillingRepository
import app.injection.AppComponent
import com.landetor.core.utils.Logger
import t3.AppDependencies
import app.storage2.AppUtils
import bindings.FragmentCategoriesBinding
import utils.LanguageUtils
import z5.CategoriesAdapter

class CategoryFragment :
    BaseFragment<FragmentCategoriesBinding, CategoryViewModel>(R.layout.fragment_categories) {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    init{
        Logger.tag(CategoryFragment::class.java.name)
    }

    /**
     * Built in setUpViewModel together with the view model it reads from.
     */
    lateinit var viewAdapter: CategoriesAdapter
    private lateinit var rewardedVideoHelper: RewardedVideoHelper
    lateinit var adsManager: AdsManager
    private lateinit var appEventsHelper: AppEventsHelper
    private lateinit var remoteConfigHelper: AdsConfigRepository
    private lateinit var ringtonesRepository: RingtonesRepository
    private lateinit var inAppHelper: BillingRepository
    private lateinit var utils: AppUtils
    private val eventViewModel: EventViewModel by activityViewModels()
    lateinit var linearLayoutManager: LinearLayoutManager
    private var categoryData: CategoryFullData? = null

    override fun setUpViewModel() {
        // Scoped to this fragment, so each fragment instance has its own view model.
        val categoryViewModel: CategoryViewModel by viewModels()
        categoryViewModel.apply {
            ringtonesRepository = this@CategoryFragment.ringtonesRepository
            inAppHelper = this@CategoryFragment.inAppHelper
            context = requireContext().applicationContext
            // Both inAppHelper references point at the same BillingRepository, so purchasesFlow is
            // that repository's purchaseState.
            purchasesFlow = inAppHelper.purchaseState
            utils = this@CategoryFragment.utils
        }
        viewModel = categoryViewModel
        viewBinding.viewModel = viewModel

        viewAdapter = CategoriesAdapter(
            requireContext().applicationContext,
            viewModel,
            adsManager
        )
        // PREVENT_WHEN_EMPTY holds back the restored scroll position until the adapter has items,
        // so a list still waiting for categories does not lose it.
        viewAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        linearLayoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // Turning off change animations stops rows updated in place from cross-fading; the cast
        // throws if the animator is not a SimpleItemAnimator.
        viewBinding.categoriesLayout.recyclerCategories.apply {
            adapter = viewAdapter
            layoutManager = linearLayoutManager
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        adsManager.loadBannerAds()
        adsManager.loadNativeAds()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A launch count of exactly 1 limits this to the first launch, but because it runs in
        // onViewCreated the event is sent again whenever the view is rebuilt during that launch.
        if(LanguageUtils.getLaunchCount(requireContext()) == 1L){
            appEventsHelper.logEvent(
                listOf(AppEventsHelper.AnalyticsType.Firebase),
                true,
                "ftu2_7_categories_scr_imp"
            )
        }
        viewBinding.withPromoHelper.setUpNotifView(lifecycle)

        Logger.info()
        // The language code is read once here, so a language change only affects the query the
        // next time the view is created.
        NullGuard.observe(
            viewLifecycleOwner,
            viewModel.ringtonesRepository.getAllCategories(LanguageUtils.getLanguageCode(viewModel.context)),
            CategoriesObserver(this, 0)
        )
        // Every observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and
        // is added again on the next onViewCreated; the numbers 0 to 5 are all that tell the
        // CategoriesObserver instances apart.
        NullGuard.observeNonNull(viewLifecycleOwner, viewModel.categoriesState, CategoriesObserver(this, 1))
        NullGuard.observe(viewLifecycleOwner, viewModel.getPremiumState(), CategoriesObserver(this, 2))
        NullGuard.observeNonNull(viewLifecycleOwner, adsManager.adsLoaded, CategoriesObserver(this, 3))
        // events is read through the EventViewModel class itself, not through the activity-scoped
        // eventViewModel field.
        NullGuard.observeNonNull(viewLifecycleOwner, EventViewModel.events, CategoriesObserver(this, 4))
        NullGuard.observeNonNull(viewLifecycleOwner, rewardedVideoHelper.videoLoaded, CategoriesObserver(this, 5))
        // Premium state is observed twice here, once by CategoriesObserver 2 and once by this
        // PremiumStateObserver.
        viewModel.getPremiumState().observe(this.viewLifecycleOwner, PremiumStateObserver(this, 0))
        // Bound to viewLifecycleOwner, the callback is removed with the view; the dispatcher tries
        // callbacks added later before earlier ones.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            FragmentBackCallback(this, FragmentBackCallback.CATEGORY)
        )
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }

    override fun injectDependencies() {
        // The cast throws ClassCastException if the entry point object is not an AppComponent.
        val dependencies =
            NullGuard.getEntryPoint(AppDependencies::class.java, requireActivity().application) as AppComponent
        rewardedVideoHelper = dependencies.rewardedVideoHelper()
        adsManager = dependencies.adsManager()
        appEventsHelper = dependencies.appEventsHelper()
        remoteConfigHelper = dependencies.adsConfigRepository()
        ringtonesRepository = dependencies.ringtonesRepository()
        inAppHelper = dependencies.billingRepository()
        utils = dependencies.appUtils()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }
}
