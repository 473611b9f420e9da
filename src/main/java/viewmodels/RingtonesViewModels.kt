/*
 * View models for the ringtone lists, the loading screen, the home screen, categories, favorites
 * and search. Every lateinit dependency is assigned from outside and must be set before any method
 * that reads it runs. RingtonesListViewModel holds what all list rows share: the repository, the
 * tapped-row channel and the premium flag. RingtonesPlayerViewModel adds the player's LiveData and
 * the selected ringtone. In search, each value written to query either clears the state at once or
 * launches searchFor, which builds a labelled list and publishes it on results, showNoResults and
 * searchState only if the query has not changed since.
 */
package viewmodels

import android.content.Context
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingRepository
import app.storage2.AppUtils
import com.bestringtonesapps.smsringtones.R
import com.landetor.core.database.ringtones.entity.Ringtone
import com.landetor.core.database.ringtones.relations.CategoryFullData
import com.landetor.core.database.ringtones.relations.RingtoneFullData
import com.landetor.core.database.ringtones.repository.RingtonesRepository
import com.landetor.core.events.AppEventsHelper
import com.landetor.core.exoplayer.MusicService
import com.landetor.core.network.NetworkService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import searchresult.EmptySearchResult
import searchresult.FoundSearchResults
import searchresult.InitialSearchResult
import searchresult.NoSearchResults
import utils.LanguageUtils

/**
 * What the ringtone and category rows ask of the screen that lists them (z5.CategoriesAdapter):
 * the catalogue, the tapped row (itemAction, handled by the screen and then cleared), favorites.
 */
abstract class RingtonesListViewModel : ViewModel() {
    lateinit var ringtonesRepository: RingtonesRepository
    lateinit var utils: AppUtils
    val itemAction = MutableLiveData<Any?>()
    /**
     * CategoriesAdapter.setIsPremiumActive writes this flag and then rebinds every row, so rows
     * read it while binding.
     */
    var isPremiumActive = false

    /**
     * This returns at once, and the write runs in viewModelScope, so it is cancelled if the view
     * model is cleared first. Only the ringtone's id reaches the repository.
     */
    fun setFavorite(data: RingtoneFullData, favorite: Boolean) {
        viewModelScope.launch { ringtonesRepository.setFavorite(data.ringtone.id, favorite) }
    }
}

/** A list that also previews ringtones through the app's player. */
abstract class RingtonesPlayerViewModel : RingtonesListViewModel() {
    lateinit var musicService: MusicService
    lateinit var appEventsHelper: AppEventsHelper
    lateinit var durationProgress: MutableLiveData<Any?>
    lateinit var exoPlayerState: MutableLiveData<Any?>
    lateinit var exoPlayerStateError: MutableLiveData<Any?>
    var selectedRingtone: Ringtone? = null
    /**
     * This starts as an empty string. Only playRingtone sets it, together with selectedRingtone.
     */
    var currentRingtoneId: String = ""

    /**
     * The ringtone is recorded as selected and current before the service is asked to play it.
     * musicService must already be set.
     */
    fun playRingtone(ringtone: Ringtone) {
        selectedRingtone = ringtone
        currentRingtoneId = ringtone.id
        musicService.playRingtone(ringtone)
    }
}

class LoadingFragmentPresenter : ViewModel() {
    lateinit var networkService: NetworkService
    lateinit var ringtonesRepository: RingtonesRepository

    /** The outcome of the last catalogue fetch. */
    val fetchResult = MutableLiveData<Boolean>()
}

/** NetworkService's fetch callback; it runs off the main thread. */
class LoadingFragmentFetchCallback(val presenter: LoadingFragmentPresenter) : (Boolean) -> Unit {
    /**
     * postValue is used because setValue throws off the main thread. If several results are posted
     * before the main thread runs, only the last one is delivered.
     */
    override fun invoke(success: Boolean) = presenter.fetchResult.postValue(success)
}

/**
 * This holds the billing repository and the premium LiveData. It has no logic of its own.
 */
class HomePresenter : ViewModel() {
    lateinit var inAppHelper: BillingRepository
    lateinit var isUserPremium: LiveData<Boolean>

    /** Switches the home to its categories tab: the activity's navigationEvent (back or close in a tab). */
    lateinit var categoriesEvent: LiveData<Any>
}

class CategoryViewModel : RingtonesListViewModel() {
    lateinit var inAppHelper: BillingRepository
    lateinit var context: Context
    lateinit var purchasesFlow: LiveData<Boolean>
    val categoriesState = MutableLiveData<Any>()

    /**
     * This reads inAppHelper on every call, so inAppHelper must be assigned before the first call.
     */
    fun getPremiumState(): LiveData<Boolean> = inAppHelper.premiumStatus
}

class RingtonesViewModel : RingtonesPlayerViewModel() {
    lateinit var inAppHelper: BillingRepository
    lateinit var isUserPremium: LiveData<Boolean>
    val isLoading = MutableLiveData<Boolean>()
}

class FavoritesViewModel : RingtonesPlayerViewModel() {
    lateinit var data: LiveData<List<RingtoneFullData>>
    lateinit var mappedFavorites: LiveData<List<RingtoneFullData>>
    var searchQuery: String = ""
    var isConnected: Boolean = false
}

/**
 * The filter keeps a row only when ringtoneFavorites is non-null and its favorite is true. For
 * example, rows with favorite true, false and a null ringtoneFavorites give a one-row list.
 */
object FavoritesMappers {
    /** The rows still marked favorite. */
    val favoritesMapper = Function<List<RingtoneFullData>, List<RingtoneFullData>> { list ->
        list.filter { it.ringtoneFavorites?.favorite == true }
    }
}

/** The search screen's texts: hint, nothing-found text, tag and default text. */
data class SearchTexts(val hint: String, val empty: String, val tag: String, val default: String)

class SearchViewModel : RingtonesListViewModel() {
    lateinit var inAppHelper: BillingRepository
    lateinit var context: Context
    lateinit var purchasesFlow: LiveData<Boolean>

    /**
     * This starts as InitialSearchResult. Clearing the query moves it to EmptySearchResult, and a
     * finished search moves it to NoSearchResults or FoundSearchResults.
     */
    val searchState = MutableStateFlow<Any>(InitialSearchResult)
    val showNoResults = MutableLiveData<Boolean>()
    val showSkeleton = MutableLiveData<Boolean>()
    val initialCategories = MutableLiveData<List<Any>>()
    /**
     * This is private, and searchResultsWithPosition exposes it read-only. searchFor always pairs
     * the list with position 0.
     */
    private val results = MutableLiveData<Pair<List<Any>, Int>>()

    /** The typed text: each new value starts a search, an empty one clears the results. */
    val query = object : MutableLiveData<String>() {
        // This runs on every set, even one that repeats the same text. Earlier searches are not
        // cancelled; the query check in searchFor discards their output.
        override fun setValue(value: String?) {
            super.setValue(value)
            // Clearing happens synchronously, with no coroutine. A search still running for older
            // text then sees that query has changed and publishes nothing.
            if (value.isNullOrEmpty()) {
                searchState.value = EmptySearchResult
                showNoResults.value = false
            } else viewModelScope.launch { searchFor(value) }
        }
    }

    /**
     * context is first read when searchTexts is first accessed, so context must be set by then.
     * The texts stay fixed for the life of the view model.
     */
    val searchTexts: LiveData<SearchTexts> by lazy {
        MutableLiveData(SearchTexts(context.getString(R.string.title_ringtones), context.getString(R.string.search_no_results_txt),
            context.getString(R.string.search_tag_txt), context.getString(R.string.search_empty_query_txt)))
    }

    fun premiumStatus(): LiveData<Boolean> = inAppHelper.premiumStatus

    fun searchResultsWithPosition(): LiveData<Pair<List<Any>, Int>> = results

    /** The start screen's most popular categories. */
    suspend fun loadInitialResults() {
        // This uses value=, so it must be called from a coroutine on the main thread, such as
        // viewModelScope's default dispatcher.
        initialCategories.value = ringtonesRepository.searchCategories("", LanguageUtils.getLanguageCode(context))
    }

    suspend fun searchFor(text: String) {
        // The skeleton covers both repository calls, which run one after another, not in parallel.
        showSkeleton.value = true
        val categories = ringtonesRepository.searchCategories(text, LanguageUtils.getLanguageCode(context))
        val ringtones = ringtonesRepository.searchRingtones(text)
        // The skeleton is hidden before the staleness check, so a search that has been superseded
        // still hides it.
        showSkeleton.value = false
        // A newer query may have come in while this one ran
        if (query.value != text) return
        // A label is added only when its section has entries. For example, categories c1 and c2
        // with ringtone r1 give [categories label, c1, c2, results label, r1]. Two empty sections
        // give an empty list, and the screen then shows no results.
        val list = ArrayList<Any>()
        if (categories.isNotEmpty()) list += context.getString(R.string.search_categories_label)
        list.addAll(categories)
        if (ringtones.isNotEmpty()) list += context.getString(R.string.search_results_label)
        list.addAll(ringtones)
        results.value = Pair(list, 0)
        showNoResults.value = list.isEmpty()
        searchState.value = if (list.isEmpty()) NoSearchResults else FoundSearchResults
    }
}
