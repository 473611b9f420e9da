/*
 * Holds the featured category ids, and any entry may be null.
 */
package com.landetor.core.firebase.json.dataclasses

data class FeaturedCats(val featuredCatIDS: List<String?>)
