package com.landetor.ringtones.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.ui.ClickHandler
import app.databinding.GoProContainerBinding
import app.navigation.FragmentBackCallback
import app.navigation.ObserverAction
import com.bestringtonesapps.smsringtones.R
import com.landetor.common.ui.communication.viewmodels.InterFragmentCommunicationModel.InAppScreenLocation
import com.landetor.common.ui.interfaces.CommonInterfaces.BuyFlow
import com.landetor.core.events.AppEventsHelper.AnalyticsType
import e4.BaseFragment
import e5.AppEventsHelper
import f6.GoProViewModel
import gb.NullGuard
import h4.EventViewModel
import app.ads.config.AdsConfigRepository
import app.ads.config.InAppType
import app.billing.BillingRepository
import k4.BuyFlowListener
import k5.AnalyticsEvents
import k5.AnalyticsTracker
import k5.ContentLoading
import kf.AnalyticsKeys
import app.injection.AppComponent
import t3.AppDependencies
import app.storage2.AppUtils

/**
 * Premium purchase screen. The binding receives this fragment as its purchase state.
 * BuyFlowListener calls either select a plan through setBuyFlow or start a purchase through
 * handleBuyFlow.
 */
class GoProFragment : BaseFragment<GoProContainerBinding, GoProViewModel>(R.layout.fragment_go_pro), BuyFlowListener {

    val eventViewModel: EventViewModel by activityViewModels()

    override fun openPrivacyPolicy() {
        viewModel.utils.openPrivacyPolicy(hostActivity())
    }

    override fun openTermsAndConditions() {
        viewModel.utils.openTermsAndConditions(hostActivity())
    }

    /**
     * SUBSCRIPTION buys whichever plan is currently selected. LIFETIME launches the purchase for
     * the single SKU held in skuInfo.
     */
    override fun handleBuyFlow(buyFlow: BuyFlow) {
        when (buyFlow) {
            BuyFlow.MONTHLY_SUBSCRIPTION -> viewModel.purchaseMonthly(requireActivity())
            BuyFlow.YEARLY_SUBSCRIPTION -> viewModel.purchaseYearly(requireActivity())
            // Buys the plan that is currently selected on the screen
            BuyFlow.SUBSCRIPTION -> when (this.buyFlow) {
                BuyFlow.MONTHLY_SUBSCRIPTION -> viewModel.purchaseMonthly(requireActivity())
                BuyFlow.YEARLY_SUBSCRIPTION -> viewModel.purchaseYearly(requireActivity())
                else -> Unit
            }
            BuyFlow.LIFETIME -> viewModel.billingRepository.launchPurchase(
                requireActivity(),
                viewModel.billingRepository.skuInfo.sku
            )
        }
    }

    /**
     * Yearly is preselected. The first updatePriceViews call in onViewCreated renders it as
     * active.
     */
    private var buyFlow: BuyFlow = BuyFlow.YEARLY_SUBSCRIPTION

    private fun updatePriceViews() {
        when (buyFlow) {
            BuyFlow.MONTHLY_SUBSCRIPTION -> {
                binding.includeVersionOne.monthlyPeriod.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Period_Active)
                binding.includeVersionOne.monthlyPrice.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Price_Active)
                binding.includeVersionOne.yearlyPrice.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Price_Inactive)
                binding.includeVersionOne.yearlyPeriod.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Period_Inactive)
                // Moves the active background under the selected plan
                binding.includeVersionOne.activeBg.let {
                    val params = it.layoutParams as ConstraintLayout.LayoutParams
                    params.D = 0F
                    // Reassigning layoutParams triggers a new layout. Changing the fields alone
                    // would not move the background.
                    it.layoutParams = params
                }
            }
            BuyFlow.YEARLY_SUBSCRIPTION -> {
                binding.includeVersionOne.yearlyPrice.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Price_Active)
                binding.includeVersionOne.yearlyPeriod.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Period_Active)
                binding.includeVersionOne.monthlyPeriod.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Period_Inactive)
                binding.includeVersionOne.monthlyPrice.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Price_Inactive)
                binding.includeVersionOne.activeBg.let {
                    val params = it.layoutParams as ConstraintLayout.LayoutParams
                    params.D = 1F
                    it.layoutParams = params
                }
            }
            // Selecting SUBSCRIPTION or LIFETIME leaves the plan styles as they were.
            BuyFlow.SUBSCRIPTION -> {
                //NO-OP
            }
            BuyFlow.LIFETIME -> {
                //NO-OP
            }
        }
    }


    /**
     * Stores the choice before redrawing, because updatePriceViews reads buyFlow.
     */
    override fun setBuyFlow(buyFlow: BuyFlow) {
        this.buyFlow = buyFlow
        updatePriceViews()
    }

    override fun initViewModel() {
        val goProViewModel: GoProViewModel by viewModels()
        goProViewModel.apply {
            billingRepository = inappHelper
            utils = this@GoProFragment.utils
            isUserPremium = billingRepository.isUserPremium
        }
        viewModel = goProViewModel
        binding.setPurchaseState(this)
    }

    private var isSubscription = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NullGuard.observeNonNull(this, viewModel.isUserPremium, ObserverAction(this, 10))
        isSubscription = remoteConfigHelper.getInAppType() == InAppType.SUBSCRIPTION

        val callback = FragmentBackCallback(this, 2)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        // Monthly and yearly prices start empty. Only the lifetime price is filled here, from
        // skuInfo.
        binding.includeVersionOne.monthlyPrice.text = ""
        binding.includeVersionOne.yearlyPrice.text = ""
        binding.includeVersionOne.lifetimePrice.text = viewModel.billingRepository.skuInfo.price

        updatePriceViews()
        binding.includeVersionOne.root.isVisible = true

        AnalyticsTracker.loadingState.i(AnalyticsEvents)
        val isSubscriptionPlan = remoteConfigHelper.getInAppType() == InAppType.SUBSCRIPTION
        // isVisible false removes a view from layout, while isInvisible keeps its space. For a
        // subscription plan, the info and terms are shown and the lifetime info is hidden but
        // still takes space. Otherwise the subscription info is gone, the terms are hidden in
        // place and the lifetime info is shown.
        binding.includeVersionOne.subscriptionInfo.isVisible = isSubscriptionPlan
        binding.includeVersionOne.subscriptionTerms.isInvisible = !isSubscriptionPlan
        binding.includeVersionOne.lifetimeInfo.isInvisible = isSubscriptionPlan

        binding.includeVersionOne.closeButton.setOnClickListener(ClickHandler(this, 2))
        // Impressions are logged only for the subscription in-app type. The general event is
        // always logged, plus one event per known screen location. Other locations log only the
        // general event.
        if (isSubscription) {
            appEventsHelper.logEvent(AnalyticsKeys.of(AnalyticsType.Firebase), false, "go_vip_all_imp")
            when (eventViewModel.screenLocation) {
                InAppScreenLocation.PREMIUM_DIALOG -> {
                    appEventsHelper.logEvent(AnalyticsKeys.of(AnalyticsType.Firebase), false, "go_vip_rngt_package_imp")
                }
                InAppScreenLocation.FOOTER -> {
                    appEventsHelper.logEvent(AnalyticsKeys.of(AnalyticsType.Firebase), false, "go_vip_footer_imp")
                }
                InAppScreenLocation.IN_APP_NOTIFICATION -> {
                    appEventsHelper.logEvent(AnalyticsKeys.of(AnalyticsType.Firebase), false, "go_vip_notification_imp")
                }
                InAppScreenLocation.APP_ENTRY_OFFER_DIALOG -> {
                    appEventsHelper.logEvent(AnalyticsKeys.of(AnalyticsType.Firebase), false, "go_vip_entry_imp")
                }
                else -> {  }
            }
        }

        AnalyticsTracker.loadingState.i(ContentLoading)
    }

    /**
     * Must run before initViewModel, which reads inappHelper and utils.
     */
    override fun inject() {
        val component = NullGuard.getEntryPoint(
            AppDependencies::class.java,
            requireActivity().application
        ) as AppComponent
        component.ringtonesRepository()
        remoteConfigHelper = component.remoteConfigHelper()
        appEventsHelper = component.appEventsHelper()
        inappHelper = component.inappHelper()
        utils = component.utils()
    }

    lateinit var remoteConfigHelper: AdsConfigRepository
    lateinit var utils: AppUtils
    lateinit var appEventsHelper: AppEventsHelper
    lateinit var inappHelper: BillingRepository

    companion object {
        const val INITIAL_STATE = 0
    }
}
