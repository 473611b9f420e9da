package app.billing

/**
 * Returns true when the list is not empty.
 */
object NonEmptyListPredicate : Function1<List<*>, Boolean> {

    /**
     * Null elements still count, so a list holding only null gives true.
     */
    override fun invoke(value: List<*>): Boolean = value.isNotEmpty()
}
