/*
 * Turns a JSON array string into StickersBase objects with Gson, returning an empty list when
 * parsing fails.
 */
package com.landetor.core.network.parser.stickers

import android.content.Context
import android.util.Log
import com.landetor.core.network.parser.stickers.dataclasses.StickersBase
import com.google.gson.Gson

class StickersParser @JvmOverloads constructor(

    val context: Context

) {

    // Function to parse the stickers data

    fun parseStickersData(json: String): ArrayList<StickersBase> {

        val stickersData = arrayListOf<StickersBase>()

        try {

            // The input must be a top-level JSON array; any other shape throws and is caught
            // below.
            val res = Gson().fromJson(json, Array<StickersBase>::class.java)

            stickersData.addAll(res)

            Log.i("test_stickers", "list size ${res.size}")

        } catch (err: Exception) {

            Log.e("test_stickers", "error parsing ${err.message}")

        }

        // Empty on any error, so callers treat an empty list as failure.
        return stickersData

    }

}
