/*
 * Downloads an encrypted call-screen catalogue, decrypts and parses it, and replaces the stored
 * call-screen tables with the result. fetchAndStoreData queues a Volley request. Its success
 * handler moves to an IO coroutine, decrypts the body and passes the text to parseData. parseData
 * hands the parsed category bases to storeDataInDatabase. That method rebuilds three field lists
 * (categories, per-language category names and call screens) with help from setCategoryNames, then
 * deletes the stored data and inserts the new lists. The caller learns the outcome through
 * dataProcessingFinished, which gets false for a failed request, failed decryption, an empty parse
 * or an exception while storing.
 */
package com.landetor.core.network

import android.content.Context
import android.content.res.Resources
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.bestringtonesapps.smsringtones.R
import com.landetor.core.database.callscreen.entity.CallScreen
import com.landetor.core.database.callscreen.entity.CallScreenCategory
import com.landetor.core.database.callscreen.entity.CallScreenCategoryName
import com.landetor.core.database.callscreen.repository.CallScreenRepository
import com.landetor.core.decryption.DecryptionHelper
import com.landetor.core.network.parser.callscreen.CallScreenParser
import com.landetor.core.network.parser.callscreen.dataclasses.CallScreenBase
import com.landetor.core.network.parser.callscreen.dataclasses.CategoryName
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import language.LanguageList
import app.request.StringCacheRequest
import app.storage2.AppUtils

class CallScreenDataProcessor(
    val context: Context,
    val utils: AppUtils,
    val decryptionHelper: DecryptionHelper,
    val callScreenParser: CallScreenParser,
    val callScreenRepository: CallScreenRepository
) {
    var requestQueue: RequestQueue = Volley.newRequestQueue(context)
    /**
     * Width in physical pixels of the whole display, read from system resources; category images
     * are requested at a fifth of it.
     */
    var screenWidth = Resources.getSystem().displayMetrics.widthPixels

    /**
     * The three lists are shared state: setCategoryNames appends to categoryNamesList, and
     * storeDataInDatabase resets all three before filling them, so two overlapping stores would
     * mix their entries.
     */
    private var categoryList = ArrayList<CallScreenCategory>()
    private var categoryNamesList = ArrayList<CallScreenCategoryName>()
    private var callScreenList = ArrayList<CallScreen>()

    private val numOfFakeNumbers =
        20 // Number of fake phone numbers to generate

    /**
     * Holds the English name of the category being processed, reused as filler for languages
     * without their own name.
     */
    var categoryNameInEnglish: String? = null // helper var to set en name when null

    /**
     * Builds exactly numOfFakeNumbers strings of the form 202-555-dddd with four independent
     * random digits, for example 202-555-0473; duplicates are possible.
     */
    private fun generateFakePhoneNumbersList(): List<String> {
        val fakePhoneNumbersList = mutableListOf<String>()

        while (fakePhoneNumbersList.size < numOfFakeNumbers) {
            val random = Random.Default

            val fakePhoneNumber =
                "202-555-${random.nextInt(10)}${random.nextInt(10)}${
                    random.nextInt(
                        10
                    )
                }${random.nextInt(10)}"
            fakePhoneNumbersList.add(fakePhoneNumber)
        }
        return fakePhoneNumbersList
    }

    fun fetchAndStoreData(
        dataUrl: String,
        dataProcessingFinished: (isSuccessful: Boolean) -> Unit
    ) {
        val stringRequest = StringCacheRequest(dataUrl, { response ->
            CoroutineScope(Dispatchers.IO).launch {
                val decryptedResponse = decryptionHelper.decrypt(response)
                if (decryptedResponse != null) {
                    parseData(decryptedResponse, dataProcessingFinished)
                } else {
                    dataProcessingFinished(false)
                }
            }
        }, {
            dataProcessingFinished(false)
        })

        // Add the request to the queue
        requestQueue.add(stringRequest)
    }

    suspend fun parseData(json: String, dataProcessingFinished: (isSuccessful: Boolean) -> Unit) {
        val parsedArray = callScreenParser.parseData(json)
        // An empty parse result is reported as failure before storeDataInDatabase runs, so the
        // stored data is not deleted.
        if (parsedArray.isEmpty()) {
            dataProcessingFinished(false)
        } else {
            val success = storeDataInDatabase(parsedArray, json)
            dataProcessingFinished(success)
        }
    }

    /**
     * A missing English name throws; storeDataInDatabase catches it and returns false, so one bad
     * category fails the whole store.
     */
    @Throws(Exception::class)
    fun setCategoryNames(
        categoryId: String,
        categoryName: CategoryName
    ) {
        //Set name in english and its name if language file is not keeping it in json
        categoryNameInEnglish = categoryName.en ?: throw Exception("English name not defined in json!!!")

        val defaultAvailableLanguages = LanguageList.languages
        defaultAvailableLanguages.forEach { lang ->
            var attribute = lang.code
            //English value is inserted manually, so exclude it from repeating
            if (attribute == "en") return@forEach
            // Language codes are rewritten to the field names searched on CategoryName, so code
            // "in" is looked up as field "ind" and "zh-rTW" as "zh_rTW", while the entry still
            // stores the original lang.code.
            if (attribute == "in") attribute = "ind"

            if (attribute == "zh-rTW") {
                attribute = "zh_rTW"
            }

            //Search for name which corresponds to language code
            val matchingField = try {
                // first throws when no declared field has that name; the catch turns this into
                // null so English is used as filler.
                CategoryName::class.java.declaredFields.first {
                    it.name == attribute
                }
            } catch (e: Exception) {
                null
            }

            var entry: CallScreenCategoryName

            //If there is no set attribute in CatName, use english as filler
            if (matchingField == null) {
                entry = CallScreenCategoryName(
                    lang.code,
                    categoryId,
                    categoryNameInEnglish
                )
            } else {
                //Make the field readable through reflection
                matchingField.isAccessible = true

                // A field of another type would throw ClassCastException here, which also ends in
                // storeDataInDatabase returning false.
                val value = matchingField.get(categoryName) as String?

                //If there is no name set for category, use english as filler
                entry = if (value != null) {
                    CallScreenCategoryName(
                        lang.code,
                        categoryId,
                        value
                    )
                } else {
                    CallScreenCategoryName(
                        lang.code,
                        categoryId,
                        categoryNameInEnglish
                    )
                }
            }

            categoryNamesList.add(entry)
        }

        val entry = CallScreenCategoryName(
            "en",
            categoryId,
            categoryNameInEnglish
        )
        // English goes to the front of the whole list, ahead of the names of earlier categories too.
        categoryNamesList.add(0, entry)
    }

    suspend fun storeDataInDatabase(
        basesList: ArrayList<CallScreenBase>,
        fullJson: String
    ): Boolean {
        try {
            val fakeNames = context.resources.getStringArray(R.array.cs_fake_names_array)
            val peopleImageNames = context.resources.getStringArray(R.array.cs_fake_names_images)

            var fakeNameIndex = 0

            val fakePhoneNumberList = generateFakePhoneNumbersList()
            // The lists are replaced before every store so entries from an earlier run do not pile
            // up, since setCategoryNames only appends.
            categoryList = ArrayList()
            categoryNamesList.clear()
            categoryNamesList = ArrayList()
            callScreenList = ArrayList()

            // Image url and color carry over to the next category when it does not set its own
            var resizedImageUrl = ""
            // Opaque white is used until a category supplies its own color.
            var validPrimaryColor = "#FFFFFFFF"
            // Order of call screens counted across all categories
            var contentOrder = 0

            // Process each base object in the list
            for ((categoryOrder, base) in basesList.withIndex()) {
                setCategoryNames(base.internal_id, base.catname)

                base.image_url?.let {
                    // For example, a 1080-pixel-wide display gives images resized to 216 pixels.
                    val correctedWidth = screenWidth / 5
                    resizedImageUrl = utils.resizeImageUrl(correctedWidth, it)
                }

                base.primary_color?.let {
                    validPrimaryColor = it
                }

                // categoryOrder + 1 makes category order start at 1 in list order.
                categoryList.add(
                    CallScreenCategory(
                        base.internal_id,
                        resizedImageUrl,
                        base.lock_type_id,
                        base.number_of_items,
                        validPrimaryColor,
                        categoryOrder + 1
                    )
                )

                base.contents.forEach { contents ->
                    contentOrder++
                    if (fakeNameIndex > fakeNames.size - 1) {
                        fakeNameIndex = 0
                    }

                    // contentOrder was incremented first, so the first screen is 1 and numbering
                    // continues across categories rather than restarting.
                    val entry = CallScreen(
                        contents.internal_id,
                        base.internal_id,
                        contents.name,
                        contents.image_url,
                        contents.additional_fields.video_url,
                        contents.additional_fields.frame_mask_url,
                        contents.licence,
                        contents.licence_url,
                        contents.author,
                        contents.author_url,
                        contentOrder,
                        contents.additional_fields.accept_icon_url,
                        contents.additional_fields.decline_icon_url,
                        contents.additional_fields.frame_icon_url,
                        peopleImageNames[fakeNameIndex],
                        fakeNames[fakeNameIndex],
                        fakePhoneNumberList[Random.nextInt(fakePhoneNumberList.size)]
                    )
                    callScreenList.add(entry)
                    fakeNameIndex++
                }
            }

            // Deletion comes only after every list is built, so a failure while building leaves
            // the stored data as it was.
            callScreenRepository.deleteAllData()
            callScreenRepository.insertAllData(categoryList, categoryNamesList, callScreenList)
        } catch (e: Exception) {
            // Any exception, including a missing English name or a repository failure, is reported
            // as false instead of propagating.
            return false
        }
        return true
    }

}
