/*
 * Shows the premium upgrade screen and turns its purchase clicks into billing launches.
 * injectDependencies fills the lateinit helpers, and setUpViewModel hands the billing repository
 * and utilities to a fragment-scoped GoProViewModel. Because setUpViewModel reads those lateinit
 * fields, injection has to run first or the read throws. setUpViewModel also binds this fragment
 * to the layout as its BuyFlowListener. While the view exists the screen drives the shared
 * ShellState content state, and back presses, the back button and a premium user all set
 * EventViewModel.changeNavigationTab to leave.
 */
package com.landetor.wallpapers.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.landetor.core.events.AppEventsHelper
import base.BaseFragment
import app.billing.BillingRepository
import com.bestringtonesapps.smsringtones.R
import h4.EventViewModel.InAppScreenLocation
import com.landetor.common.ui.interfaces.CommonInterfaces
import com.landetor.core.events.AppEventsHelper.AnalyticsType
import h4.EventViewModel
import app.ads.config.AdsConfigRepository
import app.ads.config.InAppType
import app.databinding.GoProContainerBinding
import app.storage2.AppUtils
import app.injection.AppComponent
import gb.NullGuard
import t3.AppDependencies
import premium.BuyFlowListener
import k5.FullScreenPage
import k5.ShellState
import k5.ContentLoading
import k5.DefaultSection
import viewmodels.GoProViewModel

class WllpGoProFragment : BaseFragment<GoProContainerBinding, GoProViewModel>(R.layout.fragment_go_pro), BuyFlowListener {

    /**
     * Assigned in injectDependencies. onViewCreated reads it to choose between the subscription
     * layout and the one-time layout, and to decide whether impressions are logged.
     */
    lateinit var remoteConfigHelper: AdsConfigRepository
    lateinit var appEventsHelper: AppEventsHelper
    lateinit var inappHelper: BillingRepository
    lateinit var utils: AppUtils

    /**
     * True only when the remote in-app type is SUBSCRIPTION. It is set in onViewCreated and gates
     * the impression events.
     */
    var isSubscription = false
    /**
     * The plan currently picked on screen. It starts as yearly, so the yearly row is highlighted
     * before any setBuyFlow call, and the SUBSCRIPTION branch of handleBuyFlow reads it.
     */
    private var buyFlow: CommonInterfaces.BuyFlow = CommonInterfaces.BuyFlow.YEARLY_SUBSCRIPTION

    /**
     * Scoped to the hosting activity, so the inAppScreenLocation stored by the screen that opened
     * this one can be read here.
     */
    val eventViewModel: EventViewModel by activityViewModels()

    companion object {
        const val INITIAL_STATE = 0
    }

    override fun openPrivacyPolicy() {
        viewModel.utils.openPrivacyPolicy(requireActivity())
    }

    override fun openTermsAndConditions() {
        viewModel.utils.openTermsAndConditions(requireActivity())
    }

    /**
     * Monthly, yearly and lifetime each launch a purchase of billingRepository.skuInfo.sku on the
     * current activity. SUBSCRIPTION defers to the stored plan, and any other value does nothing.
     * requireActivity throws if the fragment is not attached.
     */
    override fun handleBuyFlow(buyFlow: CommonInterfaces.BuyFlow) {
        when (buyFlow) {
            CommonInterfaces.BuyFlow.MONTHLY_SUBSCRIPTION,
            CommonInterfaces.BuyFlow.YEARLY_SUBSCRIPTION -> {
                with(viewModel) {
                    val activity = requireActivity()
                    billingRepository.launchPurchase(activity, billingRepository.skuInfo.sku)
                }
            }
            // Buys the plan that is currently selected on screen
            CommonInterfaces.BuyFlow.SUBSCRIPTION -> {
                // For example, after setBuyFlow(MONTHLY_SUBSCRIPTION) a SUBSCRIPTION click lands
                // in the first branch. If the stored plan is neither monthly nor yearly, nothing
                // is bought.
                when (this.buyFlow) {
                    CommonInterfaces.BuyFlow.MONTHLY_SUBSCRIPTION,
                    CommonInterfaces.BuyFlow.YEARLY_SUBSCRIPTION -> {
                        with(viewModel) {
                            val activity = requireActivity()
                            billingRepository.launchPurchase(activity, billingRepository.skuInfo.sku)
                        }
                    }
                    else -> {}
                }
            }
            CommonInterfaces.BuyFlow.LIFETIME -> {
                with(viewModel) {
                    val activity = requireActivity()
                    billingRepository.launchPurchase(activity, billingRepository.skuInfo.sku)
                }
            }
            else -> {}
        }
    }

    /**
     * The choice is stored first so that updatePriceStyle restyles the rows for the new plan.
     */
    override fun setBuyFlow(buyFlow: CommonInterfaces.BuyFlow) {
        this.buyFlow = buyFlow
        updatePriceStyle()
    }

    override fun setUpViewModel() {
        // viewModels() ties this GoProViewModel to the fragment. isUserPremium is copied from the
        // repository so onViewCreated can observe it.
        val viewModel: GoProViewModel by viewModels()
        viewModel.apply {
            billingRepository = this@WllpGoProFragment.inappHelper
            utils = this@WllpGoProFragment.utils
            isUserPremium = billingRepository.isPremium
        }
        this.viewModel = viewModel
        viewBinding.setPurchaseState(this@WllpGoProFragment)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaving the go-pro screen brings back the toolbar that it hid.
        ShellState.contentState.value = DefaultSection
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only a true value reacts; null and false are ignored. Once the user is premium, the host
        // is told to switch tabs, which leaves this screen.
        NullGuard.observe(this, viewModel.isUserPremium) { isPremium ->
            if (isPremium == true) {
                EventViewModel.changeNavigationTab.value = true
            }
        }

        isSubscription = remoteConfigHelper.getInAppType() == InAppType.SUBSCRIPTION

        // Bound to viewLifecycleOwner, so the callback is dropped together with the view. Since it
        // is enabled, it replaces the default back handling with the tab change.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                EventViewModel.changeNavigationTab.value = true
            }
        })

        // Prices start out empty
        viewBinding.goProContent.monthlyPrice.setText("")
        viewBinding.goProContent.yearlyPrice.setText("")
        // The one-time price comes straight from the repository's current sku info.
        viewBinding.goProContent.durablePrice.setText(viewModel.billingRepository.skuInfo.price)

        // Applies the highlight for the stored plan now that the binding exists. Before any
        // setBuyFlow call, that plan is yearly.
        updatePriceStyle()

        ShellState.contentState.value = FullScreenPage

        viewBinding.goProContent.root.setVisibility(View.VISIBLE)

        val isSubscriptionType = remoteConfigHelper.getInAppType() == InAppType.SUBSCRIPTION

        // For the subscription type, the price rows and the activate button are shown, and the
        // full-app box is INVISIBLE, so it still takes space. Otherwise the price rows are GONE,
        // the activate button is INVISIBLE, and the full-app box is shown.
        viewBinding.goProContent.apply {
            priceWrap.setVisibility(if (isSubscriptionType) View.VISIBLE else View.GONE)
            activateButton.setVisibility(if (isSubscriptionType) View.VISIBLE else View.INVISIBLE)
            buyFullAppContainer.setVisibility(if (isSubscriptionType) View.INVISIBLE else View.VISIBLE)
            backButton.setOnClickListener {
                EventViewModel.changeNavigationTab.value = true
            }
        }

        // Logs a general impression for every subscription screen shown, plus one event for each
        // of the four known entry locations. Any other location logs only the general event.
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
                else -> {}
            }
        }

        ShellState.contentState.value = ContentLoading
    }

    override fun injectDependencies() {
        // The entry point is cast to AppComponent, so an entry point of any other type throws
        // ClassCastException here.
        val dependencies = NullGuard.getEntryPoint(AppDependencies::class.java, requireActivity().application) as AppComponent

        dependencies.sharedPrefsManager.get()
        remoteConfigHelper = dependencies.adsConfigRepository()
        appEventsHelper = dependencies.appEventsHelper()
        inappHelper = dependencies.billingRepository()
        utils = dependencies.appUtils()
    }

    /**
     * Only monthly and yearly change anything. The chosen row gets the Active text styles and the
     * other row gets the Inactive ones, while the highlight background moves by its horizontal
     * bias: 0.0 for monthly and 1.0 for yearly. Other plans keep the last styling. This touches
     * the view binding, so it must run only while the view exists.
     */
    private fun updatePriceStyle() {
        when (buyFlow) {
            CommonInterfaces.BuyFlow.MONTHLY_SUBSCRIPTION -> {
                viewBinding.goProContent.monthlyLabel.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Period_Active)
                viewBinding.goProContent.monthlyPrice.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Price_Active)

                viewBinding.goProContent.yearlyPrice.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Price_Inactive)
                viewBinding.goProContent.yearlyLabel.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Period_Inactive)

                viewBinding.goProContent.activeBackground.apply {
                    // The edited params are passed back through setLayoutParams so the view is
                    // laid out again with the new bias.
                    val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.horizontalBias = 0.0f
                    this.setLayoutParams(layoutParams)
                }
            }
            CommonInterfaces.BuyFlow.YEARLY_SUBSCRIPTION -> {
                viewBinding.goProContent.yearlyPrice.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Price_Active)
                viewBinding.goProContent.yearlyLabel.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Period_Active)

                viewBinding.goProContent.monthlyLabel.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Period_Inactive)
                viewBinding.goProContent.monthlyPrice.setTextAppearance(R.style.TextAppearance_FRFA_PremiumPrice_Price_Inactive)

                viewBinding.goProContent.activeBackground.apply {
                    val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.horizontalBias = 1.0f
                    this.setLayoutParams(layoutParams)
                }
            }
            else -> {}
        }
    }
}
