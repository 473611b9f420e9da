package searchresult

/** What the ringtones search shows: the start (most popular categories), a cleared query, results, nothing found. */
sealed class SearchResult

object InitialSearchResult : SearchResult()

object EmptySearchResult : SearchResult()

object FoundSearchResults : SearchResult()

object NoSearchResults : SearchResult()
