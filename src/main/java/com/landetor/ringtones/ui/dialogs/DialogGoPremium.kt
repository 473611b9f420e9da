/*
 * A full-screen dialog that offers premium plans and a rewarded-video unlock for one category.
 * injectDependencies fills the three lateinit services, and initViewModel then copies them into a
 * fragment-scoped PremiumViewModel. initViewModel reads those fields, so calling it before
 * injectDependencies throws UninitializedPropertyAccessException. It also picks the plan from the
 * ads config variant, ties videoAvailable to the rewarded video's loaded state, and routes actions
 * to the activity's goPremiumEvent. onViewCreated fills the unlock label from the arguments, sets
 * the product buttons grey, and attaches one shared click listener class to five views.
 */
package com.landetor.ringtones.ui.dialogs

import app.ads.rewarded.RewardedVideoHelper
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.ui.PremiumDialogClickListener
import app.ui.VisibilityCallback
import com.bestringtonesapps.smsringtones.ringtones.R
import com.bestringtonesapps.smsringtones.R as AppR
import androidx.core.content.ContextCompat as ContextCompatHelper
import base.BaseDialogFragment
import f6.PremiumViewModel
import g6.PlanA
import g6.PlanB
import g6.PlanC
import gb.NullGuard
import h4.EventViewModel
import app.ads.config.AdsConfigRepository
import app.injection.AppComponent
import com.landetor.core.utils.Logger
import t3.AppDependencies
import com.landetor.core.usersettings.UserSettings
import bindings.FullscreenPremiumBinding

class DialogGoPremium :
    BaseDialogFragment<FullscreenPremiumBinding, PremiumViewModel>(R.layout.fullscreen_premium) {
    companion object {
        const val DEFAULT_STYLE = 0
    }

    init{
        Logger.tag("DialogGoPremium")
    }

    /**
     * These three are overwritten from the fragment arguments in onViewCreated before they are
     * used.
     */
    var categoryName = ""
    var categoryImage = ""
    var itemNum = ""
    /**
     * This is scoped to the activity, so goPremiumEvent is the same object that other fragments of
     * that activity see.
     */
    val eventViewModel: EventViewModel by activityViewModels()
    /**
     * Set by injectDependencies and read by initViewModel.
     */
    lateinit var userSettings: UserSettings
    lateinit var rewardedVideoHelper: RewardedVideoHelper
    lateinit var remoteConfigHelper: AdsConfigRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate.
        setStyle(STYLE_NORMAL, AppR.style.Theme_FreeRingtonesForAndroid_FullscreenDialog)
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, and MATCH_PARENT on both axes makes it cover the
        // screen; the safe calls skip this when there is no dialog.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument becomes the text "null", because toString on a null String? returns
        // that.
        categoryName = arguments?.getString("categoryName").toString()
        categoryImage = arguments?.getString("categoryImage").toString()
        itemNum = arguments?.getString("itemNum").toString()
        viewModel.categoryImage = categoryImage
        var labelText:String = ""
        requireContext().apply {
            labelText = resources.getString(AppR.string.unlock_all_ringtones_label)
        }
        // Both placeholders are swapped literally; for example, with categoryName "Birds" and
        // itemNum "12", a label such as "Unlock {ITEM_NUMBER} {CATEGORY_NAME}" reads "Unlock 12
        // Birds", and a placeholder that is not in the text changes nothing.
        var unlockText = labelText.replace("{CATEGORY_NAME}", categoryName).replace(
            "{ITEM_NUMBER}",
            itemNum
        )
        binding.unlockLabel.text = unlockText

        // The buttons start grey until videoAvailable reports a loaded video.
        updateButtonBackgrounds(false)
        // videoAvailable is the rewardedVideoHelper.videoLoaded object set in initViewModel,
        // observed here with the fragment itself as lifecycle owner.
        NullGuard.observe(this, viewModel.videoAvailable, Observer(VisibilityCallback(this, 1)))
        // All five views share PremiumDialogClickListener, and only the index 0 to 4 tells the
        // instances apart.
        binding.restorePurchase.setOnClickListener (PremiumDialogClickListener(this, 0))
        binding.yearlySubButton.tvProductBtn.setOnClickListener(PremiumDialogClickListener(this, 1))
        binding.monthlyPro.tvProductBtn.setOnClickListener(PremiumDialogClickListener(this, 2))
        binding.maybeLater.tvProductBtn.setOnClickListener(PremiumDialogClickListener(this, 3))
        binding.imgBtnClose.setOnClickListener(PremiumDialogClickListener(this, 4))
    }
    override fun initViewModel() {
        // viewModels() scopes the instance to this fragment, so after recreation the same view
        // model may come back; its fields are reassigned each time.
        val premiumViewModel: PremiumViewModel by viewModels()
        premiumViewModel.apply {
            userSettings = this@DialogGoPremium.userSettings
            rewardedVideoHelper = this@DialogGoPremium.rewardedVideoHelper
            remoteConfigHelper = this@DialogGoPremium.remoteConfigHelper
            appContext = requireContext().applicationContext
            // Variant 1 selects PlanA and 2 selects PlanB; any other value, such as 0 or 3, falls
            // through to PlanC.
            plan = when (remoteConfigHelper.premiumScreenVariant()) {
                1 -> PlanA
                2 -> PlanB
                else -> PlanC
            }
            videoAvailable = rewardedVideoHelper.videoLoaded
            actionEvent = eventViewModel.goPremiumEvent
        }
        viewModel = premiumViewModel
        // Handing the view model to the binding lets the layout's data-binding expressions read
        // it.
        binding.viewModel = viewModel
    }

    override fun injectDependencies() {
        // The cast throws ClassCastException if the entry point object is not an AppComponent.
        val dependencies =
            NullGuard.getEntryPoint(AppDependencies::class.java, requireActivity().application) as AppComponent
        userSettings = dependencies.userSettings()
        rewardedVideoHelper = dependencies.rewardedVideoHelper()
        remoteConfigHelper = dependencies.adsConfigRepository()
    }

    /** The video buttons turn green while a rewarded video can be shown. */
    fun videoAvailableChanged(available: Boolean) = updateButtonBackgrounds(available)

    /**
     * Colours the three product buttons as a group, gray_500 when false and green when true;
     * restorePurchase and imgBtnClose are left as they are.
     */
    fun updateButtonBackgrounds(available: Boolean) {
        if (!available) {
            binding.yearlySubButton.tvProductBtn.setBackgroundColor(
                ContextCompatHelper.getColor(
                    requireContext(),
                    AppR.color.gray_500
                )
            )
            binding.monthlyPro.tvProductBtn.setBackgroundColor(
                ContextCompatHelper.getColor(
                    requireContext(),
                    AppR.color.gray_500
                )
            )
            binding.maybeLater.tvProductBtn.setBackgroundColor(
                ContextCompatHelper.getColor(
                    requireContext(),
                    AppR.color.gray_500
                )
            )
        } else {
            binding.yearlySubButton.tvProductBtn.setBackgroundColor(
                ContextCompatHelper.getColor(
                    requireContext(),
                    AppR.color.green
                )
            )
            binding.monthlyPro.tvProductBtn.setBackgroundColor(
                ContextCompatHelper.getColor(
                    requireContext(),
                    AppR.color.green
                )
            )
            binding.maybeLater.tvProductBtn.setBackgroundColor(
                ContextCompatHelper.getColor(
                    requireContext(),
                    AppR.color.green
                )
            )
        }
    }
}
