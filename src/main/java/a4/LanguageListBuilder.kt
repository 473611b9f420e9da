/*
 * Appends one LanguageEntry, built from a name and code, to a list.
 */
package a4

import language.LanguageEntry

object LanguageListBuilder {
    fun addLanguage(name: String, code: String, list: MutableList<LanguageEntry>) {
        list.add(LanguageEntry(name, code))
    }
}
