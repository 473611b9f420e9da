package language

/** A language the app offers: its own name and its code. */
data class LanguageEntry(val name: String, val code: String)

/** The languages the app offers, built by the settings screen. */
object LanguageList {
    var languages: MutableList<LanguageEntry> = ArrayList()
}
