/*
 * Holds the premium category ids, and any entry may be null.
 */
package com.landetor.core.firebase.json.dataclasses

data class PremiumCats(val premiumCatIDS: List<String?>)
