/*
 * Looks up the category of the ringtone passed in the fragment's arguments and stores its id, data
 * and ringtone count on the fragment. It then observes the category's English name, lock flag and
 * lock type. The last two land in isCategoryLocked and lockType, which the set-as click checks
 * before setting anything.
 */
package app.navigation

import com.landetor.ringtones.ui.fragments.SingleRingtoneFragment
import gb.NullGuard.observe
import utils.LanguageUtils

suspend fun SingleRingtoneFragment.loadCategory() {
    val ringtoneCategoryId = viewModel.repository()
        .getCategoryIdByRingtoneId(args.ringtoneFullData.ringtone.id)
    // The id is kept in categoryId and passed as a string to the lookups below.
    categoryId = ringtoneCategoryId
    categoryFullData =
        viewModel.repository().getCategoryById(categoryId.toString(), LanguageUtils.getLanguageCode(requireContext()))
    // When no category data comes back, ringtoneNumber keeps its previous value.
    if (categoryFullData != null) {
        ringtoneNumber = categoryFullData?.category?.number_of_ringtones.toString()
    }
    observe(
        this@loadCategory,
        viewModel.repository().getCategoryNameInEnglishLiveData(categoryFullData?.category?.id.toString()),
        SingleRingtoneObserver(this@loadCategory, 2)
    )
    observe(
        this@loadCategory,
        viewModel.repository().isCategoryLocked(categoryId.toString()),
        AutoSetResultListener(this@loadCategory, 9)
    )
    observe(
        this@loadCategory,
        viewModel.repository().getCategoryLockType(categoryId.toString()),
        AutoSetResultListener(this@loadCategory, 10)
    )
}
