package app.language

import language.LanguageEntry

class LanguageComparator(private val type: Int) : (LanguageEntry, LanguageEntry) -> Boolean {

    override fun invoke(old: LanguageEntry, new: LanguageEntry): Boolean {
        // Type 0 treats entries as the same item when their codes match; any other type
        // compares whole entries.
        when (type) {
            0 -> return old.code == new.code
            else -> return old == new
        }
    }

    companion object {

        val idComparator = LanguageComparator(0)

        val equalityComparator = LanguageComparator(1)
    }
}
