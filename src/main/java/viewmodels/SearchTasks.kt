package viewmodels

import android.content.Context
import com.bestringtonesapps.smsringtones.R
import kotlinx.coroutines.CoroutineScope
import utils.LanguageUtils
import wallpaper.list.WallpaperQuartet

/** Loads the featured (most popular) categories shown before a query. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun LoadCategoriesTask(viewModel: WallpaperSearchViewModel, unused: Any?): suspend CoroutineScope.() -> Unit = {
    viewModel.topCategories.value = viewModel.wallpapersRepository
        .searchCategories("", LanguageUtils.getLanguageCode(viewModel.appContext))
        .let { all -> all.filter { it.category.is_featured }.ifEmpty { all } }
}

/** Searches categories and wallpapers by name: a label, then categories; a label, then rows of four wallpapers. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun SearchTask(viewModel: WallpaperSearchViewModel, query: String, context: Context, unused: Any?): suspend CoroutineScope.() -> Unit = {
    viewModel.isSearching.value = true
    val categories = viewModel.wallpapersRepository.searchCategories(query, LanguageUtils.getLanguageCode(context))
    val wallpapers = viewModel.wallpapersRepository.searchWallpapers(query)
    val results = ArrayList<Any>()
    if (categories.isNotEmpty()) results.addAll(listOf(context.getString(R.string.wllp_search_categories_label)) + categories)
    if (wallpapers.isNotEmpty()) results.add(context.getString(R.string.wllp_search_wallpapers_label))
    wallpapers.chunked(4).forEach { row ->
        results.add(WallpaperQuartet().apply {
            firstWallpaper = row[0].wallpaper
            secondWallpaper = row.getOrNull(1)?.wallpaper
            thirdWallpaper = row.getOrNull(2)?.wallpaper
            fourthWallpaper = row.getOrNull(3)?.wallpaper
        })
    }
    // A result that arrives after the query changed is dropped.
    if (viewModel.lastQuery == query) viewModel.searchResults.value = results
    viewModel.isSearching.value = false
}
