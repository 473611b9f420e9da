package com.landetor.core.network.parser.stickers

import android.content.Context
import android.content.res.Resources
import app.request.StringCacheRequest
import app.storage2.AppUtils
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import com.landetor.core.database.stickers.entity.Sticker
import com.landetor.core.database.stickers.entity.StickerCategoryName
import com.landetor.core.database.stickers.entity.StickerPack
import com.landetor.core.database.stickers.repository.StickersRepository
import com.landetor.core.decryption.DecryptionHelper
import com.landetor.core.network.parser.stickers.dataclasses.StickersBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import org.json.JSONArray

/**
 * Downloads the sticker feed, decrypts it and replaces all stored sticker data, reporting one
 * Boolean result.
 */
class StickersDataProcessor @JvmOverloads constructor(

    val context: Context,
    val utils: AppUtils,
    val decryptionHelper: DecryptionHelper,
    val stickersParser: StickersParser,
    val stickersRepository: StickersRepository

) {    // Initialize the request queue

    var requestQueue: RequestQueue = Volley.newRequestQueue(context)

    /**
     * Uses the system display width, not the passed context's, to size pack thumbnails.
     */
    var screenWidth: Int = Resources.getSystem().displayMetrics.widthPixels


    // Fetch data from the URL

    fun fetchAndStoreData(dataUrl: String, dataProcessingFinished: (Boolean) -> Unit) {

        val request = StringCacheRequest(

            dataUrl,

            Response.Listener { response ->

                // On success, decrypt the response off the main thread and process it

                CoroutineScope(Dispatchers.IO).launch {

                    // Decryption, parsing and the database write run on the IO dispatcher, so
                    // the callback fires on an IO thread here.

                    val data = decryptionHelper.decrypt(response)

                    if (data != null) {

                        parseData(data, dataProcessingFinished)

                    } else {

                        Logger.logFailure()

                        dataProcessingFinished(false)

                    }

                }

            },


            Response.ErrorListener {

                dataProcessingFinished(false)

            })


        // Add the request to the request queue

        requestQueue.add(request)

    }


    // Parse the data

    suspend fun parseData(data: String, onFinished: (Boolean) -> Unit) {

        val stickersData: ArrayList<StickersBase> = stickersParser.parseStickersData(data)

        // Check if parsing was successful

        if (stickersData.isEmpty()) {

            onFinished(false)

            return

        }

        // Store the parsed data in the database

        val res = storeDataInDatabase(stickersData, data)

        onFinished(res)

    }


    // Store data in the database, replacing everything stored before

    suspend fun storeDataInDatabase(

        stickersData: ArrayList<StickersBase>, data: String

    ): Boolean {

        try {

            val stickerPacks = ArrayList<StickerPack>()

            val stickerCategoryNames = ArrayList<StickerCategoryName>()

            val stickers = ArrayList<Sticker>()

            // Counts across all packs: packs with 3 and 2 contents give sticker ids "1" to "5".
            var stickerId = 0

            stickersData.forEach { stickerBase ->

                stickerBase.contents.forEach { content ->

                    stickerId++

                    // we use stickerId below to create sticker object
                    // because we dont have designated id in raw data.
                    // We need unique id for all stickers in all packs
                    stickers.add(

                        Sticker(

                            stickerId.toString(),

                            stickerBase.internal_id, content.image_url, stickerId

                        )

                    )
                }


                stickerPacks.add(

                    StickerPack(

                        stickerBase.internal_id,

                        stickerBase.package_link,

                        utils.resizeImageUrl(screenWidth / 5,
                            stickerBase.image_url),

                        stickerBase.number_of_items, stickerBase.lock_type_id, stickerBase.order

                    )

                )

            }


            // The raw JSON is read again for category names; each element needs a string
            // "internal_id" and a "catname" object, or the catch returns false.
            JSONArray(data).let { jsonArray ->

                for (i in 0 until jsonArray.length()) {

                    val jsonObject = jsonArray.getJSONObject(i)

                    val packId = jsonObject.getString("internal_id")

                    val catNameJsonObject = jsonObject.getJSONObject("catname")

                    var enName: StickerCategoryName? = null

                    catNameJsonObject.keys().forEach { langKey ->

                        val langValue = catNameJsonObject.getString(langKey)

                        val category = StickerCategoryName(


                            langKey, // language (eg : en)


                            packId, // pack id linked to the category name

                            langValue // language value (eg : English)

                        )

                        if (langKey == "en") {

                            enName = category

                        } else {

                            stickerCategoryNames.add(category)

                        }
                    }

                    if (enName == null)
                        throw Exception("English name not defined in json!!!")

                    // Index 0 puts every English name before all other languages, later packs'
                    // English names first.
                    stickerCategoryNames.add(0, enName!!)

                }
            }

            // Reached only after every list is built, so earlier failures leave stored data as it
            // was.
            stickersRepository.deleteAllData()

            stickersRepository.insertAllData(stickerPacks, stickerCategoryNames, stickers)

        } catch (error: Exception) {
            return false
        }

        return true

    }

}
