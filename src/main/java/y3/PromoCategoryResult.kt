package y3

/** The category the promo offers to unlock. */
data class PromoCategoryResult(val categoryId: String, val categoryName: String)
