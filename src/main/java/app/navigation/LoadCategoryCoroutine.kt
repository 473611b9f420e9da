package app.navigation

import com.landetor.ringtones.ui.fragments.SingleRingtoneFragment
import extensions.observe
import utils.LanguageUtils

suspend fun SingleRingtoneFragment.loadCategory() {
    val categoryId = presenter().repository()
        .getCategoryByRingtoneId(args().ringtoneData().ringtone.id)
    // The id is kept in previewUrl and passed as a string to the lookups below.
    previewUrl = categoryId
    categoryFullData =
        presenter().repository().getCategoryById(previewUrl.toString(), LanguageUtils.getLanguageCode(requireContext()))
    // If no category is found, ringtoneNumber keeps its previous value.
    if (categoryFullData != null) {
        ringtoneNumber = categoryFullData?.category?.number_of_ringtones.toString()
    }
    // When categoryFullData is null, the id passed here is the string "null".
    observe(
        this@loadCategory,
        presenter().repository().getCategoryNameInEnglishLiveData(categoryFullData?.category?.id.toString()),
        ObserveCallback(this@loadCategory, 2)
    )
    observe(
        this@loadCategory,
        presenter().repository().isCategoryLocked(previewUrl.toString()),
        CategoryLockObserver(this@loadCategory, 9)
    )
    observe(
        this@loadCategory,
        presenter().repository().getCategoryLockType(previewUrl.toString()),
        CategoryLockObserver(this@loadCategory, 10)
    )
}
