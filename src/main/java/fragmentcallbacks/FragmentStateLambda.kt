/*
 * Turns one observed value into a result, with the branch picked by type. Type 0 reacts to the
 * outcome of loading wallpapers, type 1 resets the search view on a re-click, type 2 tests whether
 * a rewarded video is ready, and any other type compares a wallpaper's id with a String target.
 * Types 0 and 1 return Unit and the others return a Boolean, so callers of types 2 and up can use
 * it as a predicate.
 */
package fragmentcallbacks

import ads.RewardedVideoEvent
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.bestringtonesapps.smsringtones.wallpapers.R
import com.landetor.core.database.wallpapers.relations.WallpaperFullData
import com.landetor.wallpapers.ui.fragments.LoadingWallpaperFragment
import com.landetor.wallpapers.ui.fragments.WllpSearchFragment
import kotlinx.coroutines.launch
import g4.ErrorNavEvent
import g4.NoInternetNavEvent
import app.state.UiState
import app.ads.config.InAppType
import viewmodels.RewardedAdsViewModel
import kotlin.jvm.internal.Lambda

class FragmentStateLambda(private val target: Any, private val type: Int) :
    Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        return when (type) {
            0 -> {
                val target = target as LoadingWallpaperFragment
                if (value as Boolean) {
                    // isShimmerEnabled works as a one-shot guard: it is cleared before the launch,
                    // so a second true value neither repeats the category setup nor navigates
                    // again.
                    if (target.isShimmerEnabled) {
                        target.isShimmerEnabled = false
                        // Applies the remote config category flags, then opens the home screen
                        target.lifecycleScope.launch {
                            val premiumCatIDS = target.adsConfigRepository.premiumCats.premiumCatIDS
                            target.viewModel.wallpapersRepository
                                .setCategoriesAsPremium(premiumCatIDS)
                            val featuredCatIDS = target.adsConfigRepository.featuredCats.featuredCatIDS
                            target.viewModel.wallpapersRepository
                                .setCategoriesAsFeatured(featuredCatIDS)
                            // Premium categories become rewarded only under the NO_INAPP config,
                            // and this runs after setCategoriesAsPremium within the same
                            // coroutine.
                            if (target.adsConfigRepository.cachedType == InAppType.NO_INAPP)
                                target.viewModel.wallpapersRepository
                                    .setPremiumCatsAsRewarded()

                            // The three repository calls run in order before this line, so
                            // navigation follows the category setup.
                            target.findNavController()
                                .navigate(R.id.action_loadingWallpaperFragment_to_homeFragment, null, null)
                        }
                    }
                } else {
                    // With a connection a failure offers actions 0 and 1. Without one the
                    // no-internet screen shows actions 2, 3 and 4, which include Wi-Fi settings.
                    if (target.isConnected) target.eventViewModel.viewEvent.setValue(
                        ErrorNavEvent(
                            FragmentActionFunction(target, 0),
                            FragmentActionFunction(target, 1),
                            false
                        )
                    ) else
                        target.eventViewModel.viewEvent.setValue(
                            NoInternetNavEvent(
                                FragmentActionFunction(target, 2),
                                FragmentActionFunction(target, 3),
                                FragmentActionFunction(target, 4),
                                false
                            )
                        )
                    // Only the failure path calls setLoadingState here; the success path does not.
                    target.setLoadingState(false)
                }
                Unit
            }
            1 -> {
                // Setting iconified to true and then false collapses and re-expands the search
                // view, and setQuery with false clears the text without submitting it.
                if (value == UiState.searchReClicked) (target as WllpSearchFragment).let {
                    it.viewBinding.searchView.setIconified(true)

                    it.viewBinding.searchView.setIconified(false)

                    it.viewBinding.searchView.setQuery("", false)
                }
                Unit
            }

            // Both conditions must hold: the event is Loaded and the helper reports isAdReady.
            2 -> ((value as RewardedVideoEvent) == RewardedVideoEvent.Loaded && (target as RewardedAdsViewModel).rewardedVideoHelper.isAdReady())

            else -> (value as WallpaperFullData).wallpaper.id == target as String
        }
    }
}
