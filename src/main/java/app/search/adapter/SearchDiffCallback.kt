package app.search.adapter

import z5.CategoriesAdapter

/** The search list's checks: same row (by id), same content. */
object SearchDiffCallback {
    val itemCallback: (Any, Any) -> Boolean = { a, b -> CategoriesAdapter.key(a) == CategoriesAdapter.key(b) }
    val changeCallback: (Any, Any) -> Boolean = { a, b -> a == b }
}
