/*
 * Downloads an encrypted classical-music catalogue, decrypts and parses it, and replaces the
 * stored catalogue with categories, category names for each language, and songs. fetchAndStoreData
 * queues a Volley request. Its response is decrypted on an IO coroutine and passed to parseData,
 * which calls storeDataInDatabase, which calls setCategoryNames once per album. The three lists
 * and categoryNameInEnglish are instance state that storeDataInDatabase resets at the start of
 * each run. The callback receives true only when parsing yields albums and the delete and insert
 * finish without an exception.
 */
package com.landetor.core.network

import android.content.Context
import android.content.res.Resources
import android.util.Log
import app.request.StringCacheRequest
import app.storage2.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.landetor.core.database.classicalmusic.entity.Song
import com.landetor.core.database.classicalmusic.entity.SongCategory
import com.landetor.core.database.classicalmusic.entity.SongCategoryName
import com.landetor.core.database.classicalmusic.repository.ClassicalMusicRepository
import com.landetor.core.decryption.DecryptionHelper
import com.landetor.core.network.parser.classicalmusic.ClassicalMusicParser
import com.landetor.core.network.parser.classicalmusic.dataclasses.CategoryName
import com.landetor.core.network.parser.classicalmusic.dataclasses.ClassicalMusicBase
import java.lang.reflect.Field
import language.LanguageList

class ClassicalMusicDataProcessor(
    val context: Context,
    val utils: AppUtils,
    val decryptionHelper: DecryptionHelper,
    val classicalMusicParser: ClassicalMusicParser,
    val classicalMusicRepository: ClassicalMusicRepository
) {
    /**
     * One queue is created per processor instance, at construction, and every fetch goes through
     * it.
     */
    var requestQueue: RequestQueue = Volley.newRequestQueue(context)
    private var categoryList: ArrayList<SongCategory> = ArrayList()
    private var categoryNamesList: ArrayList<SongCategoryName> = ArrayList()
    private var songsList: ArrayList<Song> = ArrayList()
    /**
     * Physical screen width in pixels from the system metrics; category images are resized to a
     * fifth of it, e.g. 1080 gives 216.
     */
    var screenWidth = Resources.getSystem().displayMetrics.widthPixels
    /**
     * Holds the current album's English name while setCategoryNames runs and serves as the
     * fallback text for missing translations.
     */
    var categoryNameInEnglish: String? = null

    fun fetchAndStoreData(
        dataUrl: String,
        dataProcessingFinished: ((Boolean) -> Unit),
    ) {

        val stringRequest =
            StringCacheRequest(
                dataUrl,
                { response ->
                    CoroutineScope(Dispatchers.IO).launch {
                         // Decryption runs on the IO dispatcher, so dataProcessingFinished is
                         // invoked from that background coroutine rather than the Volley delivery
                         // thread; a null result is reported as failure without parsing.
                         val decryptedResponse=decryptionHelper.decrypt(response)
                         if(decryptedResponse!=null) {
                             parseData(decryptedResponse, dataProcessingFinished)
                         }else{
                             dataProcessingFinished(false)
                         }
                    }
                },
                {
                    // Network or request errors report failure and leave stored data untouched.
                    dataProcessingFinished(false)
                },
            )
        requestQueue.add(stringRequest)
    }

    suspend fun  parseData(response: String, dataProcessingFinished: ((Boolean) -> Unit)) {
        // An empty parse result counts as failure, and the database is not touched.
        val classicalMusicList = classicalMusicParser.parseData(response)
             if (classicalMusicList.isNotEmpty()) {
                 val isDataSaved = storeDataInDatabase(classicalMusicList,response)

                 if (isDataSaved) {
                     dataProcessingFinished(true)
                 } else {
                     dataProcessingFinished(false)
                     Log.i("test_error_parser", "error2")
                 }

             } else {
                 Log.i("test_error_parser", "error3")
                 dataProcessingFinished(false)
             }
        }


        @Throws(Exception::class)
        fun setCategoryNames(
           categoryId: String,
           categoryName: CategoryName
       ) {
        // A missing English name throws; storeDataInDatabase catches it and returns false before
        // deleteAllData, so one such album aborts the whole import and keeps the old data.
        categoryNameInEnglish = categoryName.en?: throw Exception("English name not defined in json!!!")
           LanguageList.languages.forEach { languageEntry ->

               val languageCode = languageEntry.code
               // English is skipped here because it is added separately after the loop.
               if (languageCode == "en") return@forEach
               // Maps language codes to CategoryName field names, since "in" is a Kotlin keyword
               // and "-" cannot appear in identifiers, e.g. "zh-rTW" becomes zh_rTW.
               val fieldName=when(languageCode){
                   "in" -> "ind"
                   "zh-rTW" -> "zh_rTW"
                   else -> languageCode
               }
               // A missing translation field falls back to the English name
               val field: Field? = try {
                   // first throws NoSuchElementException when no field matches, which the catch
                   // turns into null.
                   CategoryName::class.java.declaredFields.first { it.name == fieldName }
               } catch (e: Exception) {
                   null
               }

               val categoryNameObject = if(field==null){
                   SongCategoryName(languageCode, categoryId, categoryNameInEnglish)
               }
               else {
                   // Declared fields of the class are private, so access must be enabled before
                   // reading.
                   field.isAccessible = true
                   // A field that exists but holds null also falls back to English.
                   val categoryName = field.get(categoryName) as String?
                   if (categoryName != null) {
                       SongCategoryName(languageCode, categoryId, categoryName)

                   } else {
                       SongCategoryName(languageCode, categoryId, categoryNameInEnglish)
                   }
               }
               categoryNamesList.add(categoryNameObject)
           }

           val categoryName = SongCategoryName("en", categoryId, categoryNameInEnglish)
           // Inserted at index 0 of the whole list, not this album's block; with albums A then B
           // the list starts [en B, en A, A's other languages, B's other languages].
           categoryNamesList.add(0, categoryName)
       }


    suspend fun storeDataInDatabase(albumList: ArrayList<ClassicalMusicBase>,fullJson:String): Boolean {
        try {
            var songOrder = 0
            // Fresh lists on each run keep a previous run's items from being inserted again.
            categoryList = ArrayList()
            categoryNamesList.clear()
            categoryNamesList = ArrayList()
            songsList = ArrayList()
            // Declared outside the loop, so an album without image_url reuses the previous album's
            // resized URL, or the empty string for the first album.
            var resizeImageUrl = ""

            for (classicalMusicBase in albumList) {
                setCategoryNames(
                    classicalMusicBase.internal_id,
                    (classicalMusicBase.catname)
                )


                Log.i("test_error_parser", "pass 2 1")
                if (classicalMusicBase.image_url != null) {
                    resizeImageUrl =
                        utils.resizeImageUrl(
                            (screenWidth / 5),
                            classicalMusicBase.image_url
                        )
                }
                var catColor: String? = classicalMusicBase.primary_color
                if (classicalMusicBase.primary_color != null) {
                    catColor = classicalMusicBase.primary_color
                }
                val sortOrder = classicalMusicBase.order
                val primaryColor = classicalMusicBase.primary_color
                val categoryId = classicalMusicBase.internal_id
                val lockTypeId = classicalMusicBase.lock_type_id
                val numberOfItems = classicalMusicBase.number_of_items
                Log.i("test_error_parser", "pass 2 2")
                categoryList.add(
                    SongCategory(
                        categoryId,
                        resizeImageUrl,
                        lockTypeId,
                        numberOfItems,
                        primaryColor,
                        sortOrder
                    )
                )

                val songs = classicalMusicBase.contents
                // songOrder is not reset per album: three songs in album A get 1 to 3, and album
                // B's first song gets 4.
                for (song in songs) {
                    // A song with a null or empty image_url takes the album's resized image URL.
                    songsList.add(
                        Song(
                            song.internal_id,
                            classicalMusicBase.internal_id,
                            song.name,
                            song.additional_fields.song_url,
                            if (song.image_url.isNullOrEmpty()) resizeImageUrl else song.image_url,
                            song.licence,
                            song.licence_url,
                            song.author,
                            song.author_url,
                            song.additional_fields.bio,
                            song.additional_fields.compositor,
                            ++songOrder
                        )
                    )


                }
            }
            // Stored data is deleted only after every album has been converted, so a conversion
            // error leaves the old catalogue in place.
            classicalMusicRepository.deleteAllData()

            classicalMusicRepository.insertAllData(
                categoryList,
                categoryNamesList, songsList
            )

            return true
        } catch (e: Exception) {
            // Catches both the missing-English exception and repository failures, turning either
            // into a false result.
            Log.i("test_error_parser", "error 2 error =$e")
            return false
        }
    }


}
