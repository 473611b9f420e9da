/*
 * Downloads an encrypted live-wallpaper payload with a Volley request, decrypts it on an IO
 * coroutine, parses it into category objects and replaces the database contents with entities
 * built from them. The path runs fetchAndStoreData, then parseData, then storeDataInDatabase, and
 * each category passes through setCategoryNames. The three list fields and categoryNameInEnglish
 * are shared between storeDataInDatabase and setCategoryNames. They are reset before each run and
 * overwritten category by category, so they hold state from only one run at a time. Success or
 * failure reaches the caller only through the dataProcessingFinished callback.
 */
package com.landetor.core.network

import android.content.Context
import android.content.res.Resources
import language.LanguageList
import app.request.StringCacheRequest
import app.storage2.AppUtils
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.landetor.core.database.livewallpapers.entity.LiveWallpaper
import com.landetor.core.database.livewallpapers.entity.LiveWallpaperCategory
import com.landetor.core.database.livewallpapers.entity.LiveWallpaperCategoryName
import com.landetor.core.database.livewallpapers.repository.LiveWallpaperRepository
import com.landetor.core.decryption.DecryptionHelper
import com.landetor.core.network.parser.livewallpaper.LiveWallpaperParser
import com.landetor.core.network.parser.livewallpaper.dataclasses.CategoryName
import com.landetor.core.network.parser.livewallpaper.dataclasses.LiveWallpapersBase
import java.lang.reflect.Field
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LiveWallpaperDataProcessor constructor(
    val context: Context,
    val utils: AppUtils,
    val decryptionHelper: DecryptionHelper,
    val liveWallpaperParser: LiveWallpaperParser,
    val liveWallpaperRepository: LiveWallpaperRepository
) {

    // liveWallpapers related vars
    private var categoryList = ArrayList<LiveWallpaperCategory>()
    /**
     * Holds one name row per language in LanguageList for every category, added by
     * setCategoryNames and reassigned to an empty list after the insert.
     */
    private var categoryNamesList = ArrayList<LiveWallpaperCategoryName>()
    /**
     * Holds wallpaper rows from all categories in the order the input lists them.
     */
    private var wallpaperList = ArrayList<LiveWallpaper>()

    // network related vars
    var requestQueue: RequestQueue = Volley.newRequestQueue(context)
    /**
     * Holds the display width in pixels, taken from the system resources; category thumbnails are
     * resized to a fifth of it, for example 1080 / 5 = 216.
     */
    var screenWidth = Resources.getSystem().displayMetrics.widthPixels
    /**
     * Holds the English name of the category most recently passed to setCategoryNames, used as the
     * fallback name for the other languages.
     */
    var categoryNameInEnglish: String? = null

    /**
     * Returns right after queuing the request, so results arrive only later. The callback gets
     * false on a network error, on a null decryption or on an empty parse, and otherwise gets the
     * store status; on the response path it runs on an IO dispatcher thread.
     */
    fun fetchAndStoreData(dataProcessingFinished: (Boolean) -> Unit) {

        val request = StringCacheRequest("not_used",
            { response ->
                CoroutineScope(Dispatchers.IO).launch {
                    // Decryption runs inside the IO coroutine, off the thread that delivered the
                    // network response.
                    val decryptedResult = decryptionHelper.decrypt(response)
                    if (decryptedResult != null) {
                        parseData(decryptedResult, dataProcessingFinished)
                    } else {
                        dataProcessingFinished(false)
                    }
                }
            },
            { dataProcessingFinished(false) })

        // Adding the request to the queue is what starts it; the queue is created once per
        // processor instance.
        requestQueue.add(request)
    }

    suspend fun parseData(
        decryptedResult: String,
        dataProcessingFinished: (Boolean) -> Unit
    ) {
        // An empty result counts as failure below, so an empty but valid payload leaves the
        // existing database rows untouched.
        val categories = liveWallpaperParser.parseLiveWallpapersData(
            decryptedResult
        )
        val categoryNamesList = ArrayList<CategoryName?>()
        // check if data exist
        if (categories.isEmpty()) {
            dataProcessingFinished(false)
        } else {
            val status = storeDataInDatabase(categories)
            dataProcessingFinished(status)
        }
    }

    /**
     * Returns false on any exception and true only after both the delete and the insert complete.
     * Because deletion happens after the loop, a missing English name aborts the run before any
     * existing data is removed.
     */
    suspend fun storeDataInDatabase(categories: ArrayList<LiveWallpapersBase>): Boolean {

        try {
            // clear array lists
            categoryList = ArrayList()
            categoryNamesList.clear()
            categoryNamesList = ArrayList()
            wallpaperList = ArrayList()
            // counter numbers categories 1..n in input order, while counterForWallpapers is never
            // reset per category. For example, categories with 3 and 2 wallpapers give wallpaper
            // counters 1, 2, 3 and then 4, 5.
            var counter = 0
            var counterForWallpapers = 0
            for (category in categories) {

                // get category id
                val catId = category.internal_id

                // Throws when the English name is missing; the exception is caught below and makes
                // the whole batch return false.
                setCategoryNames(catId, category.catname)

                // get category thumbnail url
                val catThumb =
                    if (category.image_url != "null") utils.resizeImageUrl(
                        screenWidth / 5,
                        category.image_url
                    )
                    else
                        ""

                // get category status
                val catStatus = category.lock_type_id

                // get number of wallpapers
                val catNumberOfWallpapers = category.number_of_items

                // get category color
                val catColor = category.primary_color

                // counter
                counter += 1

                // category
                val cat = LiveWallpaperCategory(
                    id = catId,
                    thumbnail = catThumb,
                    status = catStatus,
                    numberOfWallpapers = catNumberOfWallpapers,
                    color = catColor,
                    counter = counter
                )
                // The category row keeps its thumbnail empty when image_url is the literal text
                // "null", and otherwise uses a resized URL.
                categoryList.add(cat)


                val wallpapers = category.contents
                // Each wallpaper row is linked to its category through catId, and its video URL
                // comes from the nested additional_fields object.
                for (wallpaper in wallpapers) {

                    val wallId = wallpaper.internal_id
                    val wallName = wallpaper.name
                    val wallThumbnail = wallpaper.image_url
                    val wallVideo = wallpaper.additional_fields.video_url
                    val wallLicence = wallpaper.licence
                    val wallLicenceUrl = wallpaper.licence_url
                    val wallAuthor = wallpaper.author
                    val wallAuthorUrl = wallpaper.author_url

                    // counter
                    counterForWallpapers += 1

                    val wall = LiveWallpaper(
                        id = wallId,
                        categoryId = catId,
                        name = wallName,
                        thumbnail = wallThumbnail,
                        videoUrl = wallVideo,
                        licence = wallLicence,
                        licenceUrl = wallLicenceUrl,
                        author = wallAuthor,
                        authorUrl = wallAuthorUrl,
                        counter = counterForWallpapers
                    )

                    wallpaperList.add(wall)
                }
            }

            // delete all data before store them
            liveWallpaperRepository.deleteAllData()

            // store category data to database
            liveWallpaperRepository.insertAllData(categoryList, categoryNamesList, wallpaperList)

            // clear data
            categoryNamesList = ArrayList()

        } catch (e: Exception) {
            // Repository failures end up here too, so the caller cannot tell which step failed.
            return false
        }

        return true
    }

    /**
     * Looks up the CategoryName field named after each language code by reflection. Every language
     * other than English adds one row, either its own value or the English fallback. The English
     * row is inserted at index 0 of the whole shared list, ahead of rows from earlier categories
     * as well.
     */
    fun setCategoryNames(catId: String, catNameObject: CategoryName) {

        /**
         * Builds the category names for all app languages.
         * The English name is required, an exception is thrown if it is missing.
         * Where a language has no field or no value in the category name object,
         * the English name is used instead.
         */
        val defaultNameKey = "en"
        val systemLanguages = LanguageList.languages

        categoryNameInEnglish =
            catNameObject.en ?: throw Exception("English name not defined in json!!!")


        for (language in systemLanguages) {

            if (language.code == defaultNameKey) {
                // name value is in EN
                continue
            }

            // Maps these two language codes to the field names they have in CategoryName; the
            // stored row still uses the original language.code.
            val languageCode = when (language.code) {
                "in" -> "ind"
                "zh-rTW" -> "zh_rTW"
                else -> language.code
            }

            var categoryNamesFields: Field? = null

            try {
                // first throws NoSuchElementException when no field matches, and the catch leaves
                // the variable null, which selects the fallback branch.
                categoryNamesFields =
                    CategoryName::class.java.declaredFields.first { it.name == languageCode }
            } catch (e: Exception) {
                // property name doesn't exist
            }

            if (categoryNamesFields == null) {
                /**
                 * NOTE!!! If language does not exist in categoryNames obj the default is used
                 */
                categoryNamesList.add(
                    element = LiveWallpaperCategoryName(
                        language.code,
                        catId,
                        categoryNameInEnglish!!
                    )
                )
            } else {
                // no error occurred
                categoryNamesFields.isAccessible = true
                // The cast requires the matched field to hold a String or null; a value of any
                // other type would throw and abort the whole batch.
                val categoryName = categoryNamesFields.get(catNameObject) as String?

                if (categoryName != null) {
                    // Uses the translated name when the payload supplied a value for this
                    // language.
                    categoryNamesList.add(
                        element = LiveWallpaperCategoryName(
                            language.code,
                            catId,
                            categoryName
                        )
                    )
                } else {
                    // in this case the language exist but the name is not defined in json
                    // the default is used
                    /**
                     * NOTE!!!
                     * If language exist in categoryName obj but it has no value the default is used
                     */

                    categoryNamesList.add(
                        element = LiveWallpaperCategoryName(
                            language.code,
                            catId,
                            categoryNameInEnglish!!
                        )
                    )
                }
            }
        }

        // English name goes first in the list
        categoryNamesList.add(
            0,
            LiveWallpaperCategoryName(
                langCode = defaultNameKey,
                categoryId = catId,
                name = categoryNameInEnglish!!
            )
        )
    }
}
