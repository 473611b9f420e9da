/*
 * Shows the premium purchase screen and starts purchases. The chosen plan is held in buyFlow,
 * yearly by default; setBuyFlow stores a new one and restyles the monthly and yearly price views,
 * while handleBuyFlow turns a requested flow into a view-model subscription purchase or a one-time
 * purchase through the billing repository. onViewCreated picks the subscription or one-time layout
 * from the remote config in-app type, logs impression events for subscriptions, and sets
 * ShellState.contentState, which onDestroyView resets. The fragment passes itself to its binding
 * as the purchase state, so the layout can call these listener methods.
 */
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
import h4.EventViewModel.InAppScreenLocation
import com.landetor.common.ui.interfaces.CommonInterfaces.BuyFlow
import com.landetor.core.events.AppEventsHelper.AnalyticsType
import base.BaseFragment
import com.landetor.core.events.AppEventsHelper
import viewmodels.GoProViewModel
import gb.NullGuard
import h4.EventViewModel
import app.ads.config.AdsConfigRepository
import app.ads.config.InAppType
import app.billing.BillingRepository
import premium.BuyFlowListener
import k5.FullScreenPage
import k5.ShellState
import k5.ContentLoading
import k5.DefaultSection
import app.injection.AppComponent
import t3.AppDependencies
import app.storage2.AppUtils

class GoProFragment : BaseFragment<GoProContainerBinding, GoProViewModel>(R.layout.fragment_go_pro), BuyFlowListener {

    val eventViewModel: EventViewModel by activityViewModels()

    override fun openPrivacyPolicy() {
        viewModel.utils.openPrivacyPolicy(requireActivity())
    }

    override fun openTermsAndConditions() {
        viewModel.utils.openTermsAndConditions(requireActivity())
    }

    /**
     * Example: after setBuyFlow(MONTHLY_SUBSCRIPTION), a SUBSCRIPTION request buys monthly; if the
     * stored flow is SUBSCRIPTION or LIFETIME, that request does nothing.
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
            // The one-time purchase skips the view model's purchase methods and launches billing
            // directly with the repository's sku.
            BuyFlow.LIFETIME -> viewModel.billingRepository.launchPurchase(
                requireActivity(),
                viewModel.billingRepository.skuInfo.sku
            )
        }
    }

    /**
     * Yearly by default, so the first updatePriceViews in onViewCreated highlights the yearly
     * plan.
     */
    private var buyFlow: BuyFlow = BuyFlow.YEARLY_SUBSCRIPTION

    /**
     * Swaps active and inactive text styles between the two plans; SUBSCRIPTION and LIFETIME leave
     * the views as they were.
     */
    private fun updatePriceViews() {
        when (buyFlow) {
            BuyFlow.MONTHLY_SUBSCRIPTION -> {
                viewBinding.goProContent.monthlyLabel.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Period_Active)
                viewBinding.goProContent.monthlyPrice.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Price_Active)
                viewBinding.goProContent.yearlyPrice.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Price_Inactive)
                viewBinding.goProContent.yearlyLabel.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Period_Inactive)
                // Moves the active background under the selected plan
                viewBinding.goProContent.activeBackground.let {
                    val params = it.layoutParams as ConstraintLayout.LayoutParams
                    // A bias of 0 puts the background at the start side of its constraints, under
                    // the monthly price.
                    params.horizontalBias = 0F
                    // Reassigning layoutParams makes the view lay out again so the new bias takes
                    // effect.
                    it.layoutParams = params
                }
            }
            BuyFlow.YEARLY_SUBSCRIPTION -> {
                viewBinding.goProContent.yearlyPrice.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Price_Active)
                viewBinding.goProContent.yearlyLabel.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Period_Active)
                viewBinding.goProContent.monthlyLabel.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Period_Inactive)
                viewBinding.goProContent.monthlyPrice.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Price_Inactive)
                viewBinding.goProContent.activeBackground.let {
                    val params = it.layoutParams as ConstraintLayout.LayoutParams
                    // A bias of 1 puts the background at the end side, under the yearly price.
                    params.horizontalBias = 1F
                    it.layoutParams = params
                }
            }
            BuyFlow.SUBSCRIPTION -> {
                //NO-OP
            }
            BuyFlow.LIFETIME -> {
                //NO-OP
            }
        }
    }


    override fun setBuyFlow(buyFlow: BuyFlow) {
        // The flow is stored first because updatePriceViews reads this field.
        this.buyFlow = buyFlow
        updatePriceViews()
    }

    override fun setUpViewModel() {
        val goProViewModel: GoProViewModel by viewModels()
        goProViewModel.apply {
            billingRepository = inappHelper
            utils = this@GoProFragment.utils
            // isUserPremium is the billing repository's own LiveData, observed in onViewCreated.
            isUserPremium = billingRepository.isUserPremium
        }
        viewModel = goProViewModel
        // Hands this fragment to the layout as its BuyFlowListener.
        viewBinding.setPurchaseState(this)
    }

    var isSubscription = false

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaving the go-pro screen brings back the toolbar that it hid.
        ShellState.contentState.value = DefaultSection
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NullGuard.observeNonNull(this, viewModel.isUserPremium, ObserverAction(this, 10))
        // Read from remote config on each view creation; it decides below whether impression
        // events are logged.
        isSubscription = remoteConfigHelper.getInAppType() == InAppType.SUBSCRIPTION

        val callback = FragmentBackCallback(this, FragmentBackCallback.PREMIUM_BACK)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        // The subscription prices are cleared here, while the one-time price is filled from the
        // repository's skuInfo.
        viewBinding.goProContent.monthlyPrice.text = ""
        viewBinding.goProContent.yearlyPrice.text = ""
        viewBinding.goProContent.durablePrice.text = viewModel.billingRepository.skuInfo.price

        updatePriceViews()
        viewBinding.goProContent.root.isVisible = true

        // The last assignment in this method, ContentLoading, is the value left when onViewCreated
        // returns.
        ShellState.contentState.value = FullScreenPage
        val isSubscriptionPlan = remoteConfigHelper.getInAppType() == InAppType.SUBSCRIPTION
        // Subscription mode shows the price row and activate button and hides the one-time
        // container; one-time mode does the reverse, and isInvisible keeps the hidden view's space
        // in the layout.
        viewBinding.goProContent.priceWrap.isVisible = isSubscriptionPlan
        viewBinding.goProContent.activateButton.isInvisible = !isSubscriptionPlan
        viewBinding.goProContent.buyFullAppContainer.isInvisible = isSubscriptionPlan

        viewBinding.goProContent.backButton.setOnClickListener(ClickHandler(this, 2))
        // A general impression is always logged for subscriptions, plus one per known entry
        // location; any other location logs only the general one.
        if (isSubscription) {
            appEventsHelper.logEvent(listOf(AnalyticsType.Firebase), false, "go_vip_all_imp")
            when (eventViewModel.inAppScreenLocation) {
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
                else -> {  }
            }
        }

        ShellState.contentState.value = ContentLoading
    }

    /**
     * Must run before setUpViewModel, which reads inappHelper and utils.
     */
    override fun injectDependencies() {
        // The cast throws if the entry point is not an AppComponent.
        val component = NullGuard.getEntryPoint(
            AppDependencies::class.java,
            requireActivity().application
        ) as AppComponent
        component.ringtonesRepository()
        remoteConfigHelper = component.adsConfigRepository()
        appEventsHelper = component.appEventsHelper()
        inappHelper = component.billingRepository()
        utils = component.appUtils()
    }

    /**
     * Filled by injectDependencies; reading any of these before it runs throws an
     * uninitialized-property exception.
     */
    lateinit var remoteConfigHelper: AdsConfigRepository
    lateinit var utils: AppUtils
    lateinit var appEventsHelper: AppEventsHelper
    lateinit var inappHelper: BillingRepository

    companion object {
        const val INITIAL_STATE = 0
    }
}
