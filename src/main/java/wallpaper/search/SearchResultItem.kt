package wallpaper.search

/** An entry of the search results layouts: its header or its results. */
interface SearchResultItem

class SearchHeaderItem : SearchResultItem

class SearchResultsItem : SearchResultItem
