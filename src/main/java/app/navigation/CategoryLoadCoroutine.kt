/*
 * Suspending extension that fetches the category by id in the device language into categoryData,
 * then enables the rewarded video helper.
 */
package app.navigation

import com.landetor.ringtones.ui.fragments.CategoryFragment
import events.CategoryArgs
import events.CategoryIdArgs
import language.LanguageUtils
import viewmodels.CategoryViewModel

suspend fun CategoryFragment.loadCategoryData(categoryArgs: CategoryArgs) {

    val ringtonesRepository = (viewModel as CategoryViewModel).ringtonesRepository

    // Throws when the args are not CategoryIdArgs or the id is null.
    val categoryId = (categoryArgs as CategoryIdArgs).id!!
    val language = LanguageUtils.getLanguage(requireContext())
    categoryData = ringtonesRepository.getCategoryById(categoryId, language)
    // Reached only if the fetch returns without throwing.
    rewardedVideoHelper.setEnabled(true)
}
