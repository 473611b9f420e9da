package com.landetor.wallpapers.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import analytics.AppEventsHelper
import base.BaseFragment
import app.billing.BillingManager
import com.bestringtonesapps.smsringtones.R
import com.landetor.common.ui.communication.viewmodels.InterFragmentCommunicationModel.InAppScreenLocation
import com.landetor.common.ui.interfaces.CommonInterfaces
import com.landetor.core.events.AppEventsHelper.AnalyticsType
import communication.EventViewModel
import app.ads.config.AdsConfigRepository
import app.ads.config.InAppType
import app.databinding.GoProContainerBinding
import app.storage2.AppUtils
import injection.AppDependencies
import listeners.BuyFlowListener
import loading.ContentLoading
import loading.StateLoaded
import loading.StateLoading
import shared.FragmentUtils
import viewmodels.GoProViewModel

class WllpGoProFragment : BaseFragment<GoProContainerBinding>(R.layout.fragment_go_pro), BuyFlowListener {

    lateinit var remoteConfigHelper: AdsConfigRepository
    lateinit var appEventsHelper: AppEventsHelper
    lateinit var inappHelper: BillingManager
    lateinit var utils: AppUtils

    private var isSubscription = false
    private var buyFlow: CommonInterfaces.BuyFlow = CommonInterfaces.BuyFlow.YEARLY_SUBSCRIPTION

    val communicationModel: EventViewModel by activityViewModels()

    companion object {
        const val INITIAL_STATE = 0
    }

    override fun restorePurchases() {
        getViewModel<GoProViewModel>().utils.openPrivacyPolicy(getHostActivity())
    }

    override fun openTermsOfService() {
        getViewModel<GoProViewModel>().utils.openTermsAndConditions(getHostActivity())
    }

    override fun purchase(buyFlow: CommonInterfaces.BuyFlow) {
        when (buyFlow) {
            CommonInterfaces.BuyFlow.MONTHLY_SUBSCRIPTION,
            CommonInterfaces.BuyFlow.YEARLY_SUBSCRIPTION -> {
                with(getViewModel<GoProViewModel>()) {
                    // requireActivity throws IllegalStateException if the fragment is not attached
                    // when the purchase starts.
                    val activity = requireActivity()
                    billingState.startPurchase(activity, billingState.product.id)
                }
            }
            // Buys the plan that is currently selected on screen
            CommonInterfaces.BuyFlow.SUBSCRIPTION -> {
                // This reads the field set by setBuyFlow, not the parameter. It starts as
                // YEARLY_SUBSCRIPTION, so with no selection made the yearly branch runs. Any other
                // stored value buys nothing.
                when (this.buyFlow) {
                    CommonInterfaces.BuyFlow.MONTHLY_SUBSCRIPTION,
                    CommonInterfaces.BuyFlow.YEARLY_SUBSCRIPTION -> {
                        with(getViewModel<GoProViewModel>()) {
                            val activity = requireActivity()
                            billingState.startPurchase(activity, billingState.product.id)
                        }
                    }
                    else -> {}
                }
            }
            CommonInterfaces.BuyFlow.ONE_TIME_PURCHASE -> {
                with(getViewModel<GoProViewModel>()) {
                    val activity = requireActivity()
                    billingState.startPurchase(activity, billingState.product.id)
                }
            }
            else -> {}
        }
    }

    /**
     * Restyles at once so the highlighted plan always matches the flow stored for a SUBSCRIPTION
     * purchase.
     */
    override fun setBuyFlow(buyFlow: CommonInterfaces.BuyFlow) {
        this.buyFlow = buyFlow
        updatePriceStyle()
    }

    /**
     * The lateinit fields copied here must already be set by injectDependencies, or reading them
     * throws UninitializedPropertyAccessException.
     */
    override fun setupViewModel() {
        val viewModel: GoProViewModel by viewModels()
        viewModel.apply {
            inAppHelper = this@WllpGoProFragment.inappHelper
            utils = this@WllpGoProFragment.utils
            // Seeds isUserPremium from the billing state so the observer in onViewCreated can
            // close the screen for a user who is already premium.
            isUserPremium = billingState.isPremium
        }
        setViewModel(viewModel)
        viewBinding.setPurchaseState(this@WllpGoProFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Leaves the screen as soon as the user is premium. A null value counts as not premium, so
        // the screen stays.
        FragmentUtils.observe(this, getViewModel<GoProViewModel>().isUserPremium) { isPremium ->
            if (isPremium == true) {
                findNavController().popBackStack()
            }
        }

        isSubscription = remoteConfigHelper.getInAppType() == InAppType.SUBSCRIPTION

        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed. It
        // is created enabled, so it takes every back press while this screen is shown.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().popBackStack()
            }
        })

        // Prices start out empty
        getViewModel<GoProViewModel>().billingState
        viewBinding.includeVersionOne.monthlyPrice.setText("")
        getViewModel<GoProViewModel>().billingState
        viewBinding.includeVersionOne.yearlyPrice.setText("")
        // The description comes from the product right away, while both prices begin blank.
        viewBinding.includeVersionOne.priceDescription.setText(getViewModel<GoProViewModel>().billingState.product.priceDescription)

        updatePriceStyle()

        ContentLoading.state.i(StateLoading)

        viewBinding.includeVersionOne.gopro1Support.setVisibility(View.VISIBLE)

        val isSubscriptionType = remoteConfigHelper.getInAppType() == InAppType.SUBSCRIPTION

        viewBinding.includeVersionOne.apply {
            gopro4ContentNonSubscription.setVisibility(if (isSubscriptionType) View.VISIBLE else View.GONE)
            gopro5ContentSubscription.setVisibility(if (isSubscriptionType) View.VISIBLE else View.INVISIBLE)
            initialSubscriptionStep.setVisibility(if (isSubscriptionType) View.INVISIBLE else View.VISIBLE)
            btnClosePremiumDialog.setOnClickListener {
                findNavController().popBackStack()
            }
        }

        // Impressions are logged only for the subscription in-app type. The general event always
        // fires, and a second event names the entry point. Locations not listed log only the
        // general event.
        if (isSubscription) {
            appEventsHelper.logEvent(listOf(AnalyticsType.Firebase), false, "go_vip_all_imp")

            when (communicationModel.inAppScreenLocation) {
                InAppScreenLocation.PREMIUM_DIALOG -> {
                    appEventsHelper.logEvent(listOf(AnalyticsType.Firebase), false, "go_vip_rngt_package_imp")
                }
                InAppScreenLocation.FOOTER -> {
                    appEventsHelper.logEvent(listOf(AnalyticsType.Firebase), false, "go_vip_footer_imp")
                }
                InAppScreenLocation.IN_APP_NOTIFICATION -> {
                    appEventsHelper.logEvent(listOf(AnalyticsType.Firebase), false, "go_vip_notification_imp")
                }
                InAppScreenLocation.APP_ENTRY_OFFER_DIALOG -> {
                    appEventsHelper.logEvent(listOf(AnalyticsType.Firebase), false, "go_vip_entry_imp")
                }
                else -> {}
            }
        }

        ContentLoading.state.i(StateLoaded)
    }

    override fun injectDependencies() {
        val dependencies = FragmentUtils.get(AppDependencies::class.java, requireActivity().application)

        dependencies.sharedPrefsHelper()
        remoteConfigHelper = dependencies.remoteConfigHelper()
        appEventsHelper = dependencies.appEventsHelper()
        inappHelper = dependencies.inAppHelper()
        utils = dependencies.utils()
    }

    private fun updatePriceStyle() {
        // Flows other than monthly and yearly leave the current styles and highlight as they are.
        when (buyFlow) {
            CommonInterfaces.BuyFlow.MONTHLY_SUBSCRIPTION -> {
                viewBinding.includeVersionOne.monthlyPeriod.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Period_Active)
                viewBinding.includeVersionOne.monthlyPrice.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Price_Active)

                viewBinding.includeVersionOne.yearlyPrice.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Price_Inactive)
                viewBinding.includeVersionOne.yearlyPeriod.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Period_Inactive)

                // A horizontal bias of 0.0 moves the active background to the start edge, under
                // the monthly price. The yearly branch uses 1.0 to move it to the end edge.
                viewBinding.includeVersionOne.activeBg.apply {
                    val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.horizontalBias = 0.0f
                    // The params object is changed in place. Setting it back is what requests a
                    // new layout, so the bias change gets drawn.
                    this.setLayoutParams(layoutParams)
                }
            }
            CommonInterfaces.BuyFlow.YEARLY_SUBSCRIPTION -> {
                viewBinding.includeVersionOne.yearlyPrice.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Price_Active)
                viewBinding.includeVersionOne.yearlyPeriod.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Period_Active)

                viewBinding.includeVersionOne.monthlyPeriod.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Period_Inactive)
                viewBinding.includeVersionOne.monthlyPrice.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Price_Inactive)

                viewBinding.includeVersionOne.activeBg.apply {
                    val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.horizontalBias = 1.0f
                    this.setLayoutParams(layoutParams)
                }
            }
            else -> {}
        }
    }
}
