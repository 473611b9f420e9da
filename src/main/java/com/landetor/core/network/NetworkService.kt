/*
 * Downloads the ringtone and wallpaper feeds through a Volley queue, decrypts each response,
 * parses the JSON into category, localized-name and item lists, and replaces the matching database
 * tables with them. Each fetch method queues a request, and its success listener starts an IO
 * coroutine that decrypts the text and passes it to the matching parse method. The parse method
 * builds all three lists before anything is written. Only after a complete parse does it switch to
 * the main dispatcher and run the delete-then-insert step. Every path ends in the caller's Boolean
 * callback, which gets true only when the insert succeeds.
 */
package com.landetor.core.network

import android.content.Context
import android.content.res.Resources
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.landetor.core.database.livewallpapers.repository.LiveWallpaperRepository
import com.landetor.core.database.ringtones.entity.Category
import com.landetor.core.database.ringtones.entity.CategoryName
import com.landetor.core.database.ringtones.entity.Ringtone
import com.landetor.core.database.ringtones.repository.RingtonesRepository
import com.landetor.core.database.wallpapers.entity.Wallpaper
import com.landetor.core.database.wallpapers.entity.WallpaperCategory
import com.landetor.core.database.wallpapers.entity.WallpaperCategoryName
import com.landetor.core.database.wallpapers.repository.WallpapersRepository
import com.landetor.core.decryption.DecryptionHelper
import com.landetor.core.events.AppEventsHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.landetor.core.utils.Logger
import org.json.JSONArray
import app.request.StringCacheRequest
import app.storage2.AppUtils

/**
 * Holds the dependencies shared by both feed paths. The repositories are written only through the
 * insert and delete methods below, and appEventsHelper receives the free ringtone ids while the
 * ringtone feed is parsed.
 */
class NetworkService(
    val context: Context,
    val ringtonesRepository: RingtonesRepository,
    val wallpapersRepository: WallpapersRepository,
    val liveWallpaperRepository: LiveWallpaperRepository,
    val utils: AppUtils,
    val decryptionHelper: DecryptionHelper,
    val appEventsHelper: AppEventsHelper
) {

    /**
     * The width comes from the system resources, not from the context, so it is the full display
     * width in pixels. Every image resize divides it: on a 1080-pixel screen, category and
     * ringtone images get 216, wallpaper thumbnails 540 and full wallpapers 1080.
     */
    var screenWidth: Int

    /**
     * One queue is built in init and reused by both fetch methods; requests added to it run and
     * deliver their listeners asynchronously.
     */
    var requestQueue: RequestQueue

    init {
        // The trace brackets only the queue creation and the width lookup, so both fields are set
        // before any fetch can run.
        Logger.startTrace(NetworkService::class.simpleName)
        requestQueue = Volley.newRequestQueue(context)
        screenWidth = Resources.getSystem().displayMetrics.widthPixels
        Logger.endTrace()
    }

    /**
     * Called by parseRingtonesData only after every ringtone and category has been parsed, so a
     * bad feed never reaches the database.
     */
    suspend fun insertAllRingtonesDataInDatabase(
        categories: ArrayList<Category>,
        categoryNames: ArrayList<CategoryName>,
        ringtones: ArrayList<Ringtone>,
        dataProcessingFinished: (Boolean) -> Unit
    ) {
        try{
            // Clearing first means rows from an earlier feed that are absent from this one are
            // removed. If the delete or the insert throws, the exception is logged and the
            // callback gets false instead of the error propagating.
            ringtonesRepository.deleteAllData()
            ringtonesRepository.insertAllData(categories, categoryNames, ringtones)
            dataProcessingFinished(true)
        } catch (e: Exception) {
            Logger.logException(e)
            dataProcessingFinished(false)
        }
    }

    suspend fun deleteAllRingtonesDataInDatabase(
        categories: ArrayList<Category>,
        categoryNames: ArrayList<CategoryName>,
        ringtones: ArrayList<Ringtone>
    ) {
        // Any exception is logged and swallowed, so the caller gets no signal that the delete
        // failed.
        try{
            ringtonesRepository.deleteAllData()
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    /**
     * Mirrors the ringtone insert against the wallpaper repository, but an exception here only
     * reports false and is not logged.
     */
    suspend fun insertAllWallpapersDataInDatabase(
        categories: ArrayList<WallpaperCategory>,
        categoryNames: ArrayList<WallpaperCategoryName>,
        wallpapers: ArrayList<Wallpaper>,
        dataProcessingFinished: (Boolean) -> Unit
    ) {
        try{
            wallpapersRepository.deleteAllData()
            wallpapersRepository.insertAllData(categories, categoryNames, wallpapers)
            dataProcessingFinished(true)
        } catch (e: Exception) {
            dataProcessingFinished(false)
        }
    }

    /**
     * Queues the request and returns at once; the result arrives later only through
     * dataProcessingFinished.
     */
    fun fetchAndStoreRingtonesData(dataProcessingFinished: (Boolean) -> Unit) {
        val stringCacheRequest = StringCacheRequest(
            feedUrl(RINGTONES_JSON_URL),
            { response ->
                CoroutineScope(Dispatchers.IO).launch {
                    Logger.logDebug()
                    // A null result from decrypt ends the flow with false and leaves the database
                    // untouched.
                    val decryptedData = decryptionHelper.decrypt(response)
                    if(decryptedData != null) {
                        parseRingtonesData(decryptedData, dataProcessingFinished)
                    } else {
                        Logger.logDebug()
                        dataProcessingFinished(false)
                    }
                }
            },
            { _ -> dataProcessingFinished(false) }
        )

        requestQueue.add(stringCacheRequest)
    }

    /**
     * Runs on the IO coroutine started by the fetch listener, so a parse failure calls back on
     * that thread, while a finished insert calls back from the main dispatcher.
     */
    private suspend fun parseRingtonesData(response: String, callback: (Boolean) -> Unit) {
        val freeRingtones = ArrayList<String>()
        // The list is handed to appEventsHelper before parsing starts. Ids added before a later
        // parse failure therefore stay visible there, even though nothing is written to the
        // database.
        appEventsHelper.freeRingtones = freeRingtones

        val categories = ArrayList<Category>()
        val categoryNames = ArrayList<CategoryName>()
        val ringtones = ArrayList<Ringtone>()

        try {
            val categoryJsonArray = JSONArray(response)
            // The counter runs across all categories and is incremented before use, so it starts
            // at 1. Category A with 3 ringtones gets orders 1 to 3, and the next category's first
            // ringtone gets 4.
            var ringtoneOrderCounter = 0
            for (i in 0 until  categoryJsonArray.length()) {
                val categoryObject = categoryJsonArray.getJSONObject(i)
                val catId = categoryObject.getString("internal_id")
                val catImgUrl = categoryObject.getString("image_url")
                val modifiedCatImgUrl = utils.resizeImageUrl(screenWidth / 5, catImgUrl)
                // A category without lock_type_id is treated as lock type 1.
                val lockTypeId =
                    if (categoryObject.has("lock_type_id")) categoryObject.getInt("lock_type_id")
                    else 1

                // The first category in feed order is saved as the single-ringtones category.
                // apply writes it asynchronously, even if a later category makes the parse fail.
                if(i == 0) {
                    utils.sharedPrefsManager.sharedPreferences.edit()
                        .putString(utils.singleRingtonesCatIdKey, catId).apply()
                }

                // These keys are required: a missing one makes getInt or getString throw, and the
                // whole feed is rejected.
                val itemCount = categoryObject.getInt("number_of_items")
                val primaryColor = categoryObject.getString("primary_color")
                val order = categoryObject.getInt("order")

                val category = Category(
                    catId, modifiedCatImgUrl, lockTypeId, itemCount, primaryColor, order
                )
                categories.add(category)

                var englishCatName: CategoryName? = null
                val categoryNamesJsonObject = categoryObject.getJSONObject("catname")
                val categoryNamesKeysItr = categoryNamesJsonObject.keys()
                while(categoryNamesKeysItr.hasNext()) {
                    val categoryNameKey = categoryNamesKeysItr.next()
                    val categoryNameValue = categoryNamesJsonObject.getString(categoryNameKey)
                    val categoryName = CategoryName(
                        categoryNameKey, catId, categoryNameValue
                    )
                    // English names are held back so they can be put at the front of the shared
                    // list.
                    if(categoryNameKey == "en") {
                        englishCatName = categoryName
                    } else {
                        categoryNames.add(categoryName)
                    }
                }
                if(englishCatName == null) throw Exception("English name not defined in json!!!")
                // Each English name is inserted at index 0 of the list for the whole feed, so
                // later categories push earlier ones back. Categories A(en, fr) and B(en, de) give
                // [B-en, A-en, A-fr, B-de].
                categoryNames.add(0, englishCatName)

                val ringtonesJsonArray = categoryObject.getJSONArray("contents")
                for(j in 0 until  ringtonesJsonArray.length()) {
                    ringtoneOrderCounter++

                    val ringtoneObject = ringtonesJsonArray.getJSONObject(j)

                    val ringtoneId = ringtoneObject.getString("internal_id")
                    val ringtoneName = ringtoneObject.getString("name")

                    val ringtoneAdditionalFieldJsonObject =
                        ringtoneObject.getJSONObject("additional_fields")

                    // ringtone_url, like duration, is read from additional_fields and not from the
                    // ringtone object itself.
                    val ringtoneUrl = ringtoneAdditionalFieldJsonObject.getString("ringtone_url")

                    // A ringtone without image_url stores an empty string instead of failing the
                    // parse.
                    val imageUrl =
                        if(ringtoneObject.has("image_url")) {
                            val ringtoneImgUrl = ringtoneObject.getString("image_url")
                            utils.resizeImageUrl(screenWidth / 5, ringtoneImgUrl)
                        } else ""
                    val licence = ringtoneObject.getString("licence")
                    val licenceUrl = ringtoneObject.getString("licence_url")
                    val authorName = ringtoneObject.getString("author")
                    val authorUrl = ringtoneObject.getString("author_url")

                    val durationInSeconds =
                        ringtoneAdditionalFieldJsonObject.getLong("duration")
                    // The feed gives seconds and formatDuration receives milliseconds: 95 becomes
                    // 95000.
                    val duration = AppUtils.formatDuration(durationInSeconds * 1000)

                    val ringtone = Ringtone(
                        ringtoneId, catId, ringtoneName, ringtoneUrl, imageUrl, licence,
                        licenceUrl, authorName, authorUrl, duration, ringtoneOrderCounter
                    )
                    ringtones.add(ringtone)

                    // The has check keeps a missing external flag from throwing; only an explicit
                    // true marks the ringtone as free.
                    if(
                        ringtoneAdditionalFieldJsonObject.has("external")
                        &&
                        ringtoneAdditionalFieldJsonObject.getBoolean("external")
                    ) {
                        appEventsHelper.freeRingtones.add(ringtoneId)
                    }
                }
            }
        } catch (e: Exception) {
            // Any JSON or missing-name error lands here. The callback gets false and the return
            // skips the database step, so the old data stays.
            Logger.logError()
            callback(false)
            return
        }

        // The insert starts in a new coroutine, so parseRingtonesData returns before the database
        // work finishes.
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                insertAllRingtonesDataInDatabase(categories, categoryNames, ringtones, callback)
            }
        }
    }

    /**
     * Same flow as fetchAndStoreRingtonesData, but for wallpapers, and with logging on the error
     * path.
     */
    fun fetchAndStoreWallpapersData(dataProcessingFinished: (Boolean) -> Unit) {
        val stringCacheRequest = StringCacheRequest(
            feedUrl(WALLPAPERS_JSON_URL),
            { response ->
                Logger.logDebug()
                // As on the ringtone path, decryption and parsing run off the main thread.
                CoroutineScope(Dispatchers.IO).launch {
                    val decryptedData = decryptionHelper.decrypt(response)
                    if(decryptedData != null) {
                        parseWallpaperData(decryptedData, dataProcessingFinished)
                    } else {
                        dataProcessingFinished(false)
                    }
                }
            },
            { _ ->
                Logger.logDebug()
                // A request error reports false without attempting decryption.
                dataProcessingFinished(false)
            }
        )

        requestQueue.add(stringCacheRequest)
    }

    /**
     * Applies the same JSON layout and failure rules as parseRingtonesData, but items carry two
     * image sizes and there is no free-item list.
     */
    private suspend fun parseWallpaperData(response: String, callback: (Boolean) -> Unit) {
        val categories = ArrayList<WallpaperCategory>()
        val categoryNames = ArrayList<WallpaperCategoryName>()
        val wallpapers = ArrayList<Wallpaper>()

        try {
            val categoryJsonArray = JSONArray(response)

            // The order counter runs across categories in the same way as the ringtone counter,
            // starting at 1.
            var wallpaperOrderCounter = 0

            for (i in 0 until  categoryJsonArray.length()) {
                val categoryObject = categoryJsonArray.getJSONObject(i)
                val catId = categoryObject.getString("internal_id")
                val catImgUrl = categoryObject.getString("image_url")
                val resizedCatImgUrl = utils.resizeImageUrl(screenWidth / 5, catImgUrl)
                val lockTypeId =
                    if (categoryObject.has("lock_type_id")) categoryObject.getInt("lock_type_id")
                    else 1

                // Stores the first category under the wallpaper key, separate from the ringtone
                // one.
                if(i == 0) {
                    utils.sharedPrefsManager.sharedPreferences.edit()
                        .putString(utils.singleWallpapersCatIdKey, catId).apply()
                }

                val itemCount = categoryObject.getInt("number_of_items")
                val primaryColor = categoryObject.getString("primary_color")
                val order = categoryObject.getInt("order")

                val category = WallpaperCategory(
                    catId, resizedCatImgUrl, lockTypeId, itemCount, primaryColor, order
                )
                categories.add(category)

                var englishCatName: WallpaperCategoryName? = null
                val categoryNamesJsonObject = categoryObject.getJSONObject("catname")
                val categoryNamesKeysItr = categoryNamesJsonObject.keys()
                while(categoryNamesKeysItr.hasNext()) {
                    val categoryNameKey = categoryNamesKeysItr.next()
                    val categoryNameValue = categoryNamesJsonObject.getString(categoryNameKey)
                    val categoryName = WallpaperCategoryName(
                        categoryNameKey, catId, categoryNameValue
                    )
                    if(categoryNameKey == "en") {
                        englishCatName = categoryName
                    } else {
                        categoryNames.add(categoryName)
                    }
                }
                if(englishCatName == null) throw Exception("English name not defined in json!!!")
                // Gives the same ordering as the ringtone names: each category's English name goes
                // to the front of the list for the whole feed.
                categoryNames.add(0, englishCatName)

                val wallpapersJsonArray = categoryObject.getJSONArray("contents")
                for(j in 0 until  wallpapersJsonArray.length()) {
                    wallpaperOrderCounter++
                    val wallpaperObject = wallpapersJsonArray.getJSONObject(j)

                    val wallpaperId = wallpaperObject.getString("internal_id")
                    val wallpaperName = wallpaperObject.getString("name")

                    var modifiedThumbnailImgUrl = ""
                    var modifiedImgUrl = ""
                    // Without image_url, both URLs stay empty. With it, the thumbnail is sized to
                    // half the screen width and the full image to the whole width, for example 540
                    // and 1080.
                    if(wallpaperObject.has("image_url")) {
                        val wallpaperImgUrl = wallpaperObject.getString("image_url")
                        modifiedThumbnailImgUrl =
                            utils.resizeImageUrl(screenWidth / 2, wallpaperImgUrl)
                        modifiedImgUrl = utils.resizeImageUrl(screenWidth, wallpaperImgUrl)
                    }

                    val licence = wallpaperObject.getString("licence")
                    val licenceUrl = wallpaperObject.getString("licence_url")
                    val authorName = wallpaperObject.getString("author")
                    val authorUrl = wallpaperObject.getString("author_url")

                    val wallpaper = Wallpaper(
                        wallpaperId, catId, wallpaperName, modifiedThumbnailImgUrl, modifiedImgUrl,
                        licence, licenceUrl, authorName, authorUrl, wallpaperOrderCounter
                    )
                    wallpapers.add(wallpaper)
                }
            }
        } catch (e: Exception) {
            // A failure discards all three lists, so the wallpaper tables keep their previous
            // contents.
            Logger.logError()
            callback(false)
            return
        }

        // As on the ringtone path, the delete-then-insert step runs on the main dispatcher in a
        // separate coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                insertAllWallpapersDataInDatabase(
                    categories, categoryNames, wallpapers, callback
                )
            }
        }
    }


    companion object {
        /**
         * Both constants reach the request only through feedUrl, so when the property is set, only
         * their path part is used.
         */
        private const val WALLPAPERS_JSON_URL =
            "https://wallpapers.cdn.example/wallpapers.txt"

        /**
         * The ringtone fetch reads from this address, and so does the wallpaper fetch from the one
         * above, unless feedUrl replaces the host.
         */
        private const val RINGTONES_JSON_URL =
            "https://ringtones.cdn.example/ringtones.txt"

        // The system property "feed.server" (for example http://127.0.0.1:8642) stands in for the
        // scheme and host of both feed URLs.
        private fun feedUrl(url: String) =
            System.getProperty("feed.server")?.let { it + url.substring(url.indexOf('/', 8)) } ?: url
    }

}
