/*
 * Loads a bundled JSON asset of unit conversion categories, parses it, and replaces the stored
 * unit converter data with the result, reporting success through a boolean callback.
 * fetchAndStoreData reads the asset, then moves to the IO dispatcher and calls parseData, which
 * passes the parsed list to storeDataInDatabase. That method resets four accumulator lists held as
 * fields. It fills category and unit rows directly and fills per-language name rows through
 * setCategoryNames and setUnitNames. Those two methods find a translation property by reflection
 * and fall back to the English name when none is found.
 */
package com.landetor.core.network

import android.content.Context
import android.content.res.Resources
import android.util.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.landetor.core.database.unitconverter.entity.UnitConverterCategory
import com.landetor.core.database.unitconverter.entity.UnitConverterCategoryName
import com.landetor.core.database.unitconverter.entity.UnitEntity
import com.landetor.core.database.unitconverter.entity.UnitNameEntity
import com.landetor.core.database.unitconverter.repository.UnitConverterRepository
import com.landetor.core.decryption.DecryptionHelper
import com.landetor.core.network.parser.unitconverter.UnitConverterParser
import com.landetor.core.network.parser.unitconverter.dataclasses.CatName
import com.landetor.core.network.parser.unitconverter.dataclasses.UnitConverterBase
import com.landetor.core.network.parser.unitconverter.dataclasses.UnitName

import java.lang.reflect.Field

import app.storage2.AppUtils

import language.LanguageList

class UnitConverterDataProcessor(
    val context: Context,
    val utils: AppUtils,
    val decryptionHelper: DecryptionHelper,
    val unitConverterParser: UnitConverterParser,
    val unitConverterRepository: UnitConverterRepository,
) {

    /**
     * Set from the latest setCategoryNames call before its null check, so it can be null after a
     * run that failed on a missing English name.
     */
    var categoryNameInEnglish: String? = null
    /**
     * Set from the latest setUnitNames call before its null check, so it can also end up null.
     */
    var unitNameInEnglish: String? = null
    /**
     * Physical screen width in pixels, read once at construction. Category images are requested at
     * a fifth of it, so a 1080 px screen gives 216.
     */
    var screenWidth: Int = Resources.getSystem().displayMetrics.widthPixels

    /**
     * Category, unit and name accumulators are replaced at the start of each storeDataInDatabase
     * call and handed together to insertAllData.
     */
    private var categoryList: ArrayList<UnitConverterCategory> = ArrayList()
    private var categoryNamesList: ArrayList<UnitConverterCategoryName> = ArrayList()

    private var unitsList: ArrayList<UnitEntity> = ArrayList()
    private var unitNamesList: ArrayList<UnitNameEntity> = ArrayList()

    fun fetchAndStoreData(dataProcessingFinished: (Boolean) -> Unit) {

        // The asset is read on the caller's thread before the coroutine starts. A missing or
        // unreadable file yields null, which leads to callback(false).
        val json = getJsonStringFromAsset("unitconverter/unit_conversions.json")
        // The callback is invoked on an IO dispatcher thread, not the main thread, whether the
        // outcome is success or failure.
        CoroutineScope(Dispatchers.IO).launch {
            json?.let {
                parseData(it, dataProcessingFinished)
            } ?: run {
                dataProcessingFinished(false)
            }
        }
    }

    /**
     * Returns the whole asset text, or null if opening or reading throws. `use` closes the reader
     * once the text is read.
     */
    fun getJsonStringFromAsset(fileName: String): String? {
        var jsonString: String? = null
        try {
            val inputStream = context.assets.open(fileName)
            val bufferedReader = inputStream.bufferedReader()
            jsonString = bufferedReader.use { it.readText() }
        } catch (ex: Exception) {
            return null
        }
        return jsonString
    }

    /**
     * Passes false when the parser returns null or an empty list, or when storing fails. Passes
     * true only after the delete and insert have both returned.
     */
    suspend fun parseData(json: String, dataProcessingFinished: (Boolean) -> Unit) {
        Log.i("unit_converter_data_tag", "parseData fired")

        val newData = unitConverterParser.parseUnitConverterData(json)

        if (newData.isNullOrEmpty()) {
            Log.i("unit_converter_data_tag", "dataProcessingFinished error")
            dataProcessingFinished(false)
            return
        }

        val saveSuccessful = storeDataInDatabase(newData)
        if (saveSuccessful) {
            dataProcessingFinished(true)
        } else {
            dataProcessingFinished(false)
        }
    }

    /**
     * Adds one name row for each non-English language in LanguageList, plus one English row.
     * Languages without a property or a translation get the English text.
     */
    fun setCategoryNames(categoryId: String, categoryName: CatName) {

        var name: UnitConverterCategoryName

        // an English category name is required
        val enName = categoryName.en
        categoryNameInEnglish = enName
        // Throwing here is caught by storeDataInDatabase, which aborts the whole run and returns
        // false.
        if (enName == null) {
            throw Exception("English name not defined in json!!!")
        }

        for (language in LanguageList.languages) {
            val langCode = language.code
            if (langCode == "en")
                continue

            // Maps language codes to property names: "in" becomes "ind" and "zh-rTW" becomes
            // "zh_rTW". Any other code is used unchanged.
            val propertyNameCode = if (langCode == "in") {
                "ind"
            } else if (langCode == "zh-rTW") {
                "zh_rTW"
            } else {
                langCode
            }

            var field: Field? = null
            try {
                // `first` throws NoSuchElementException when no declared Java field has this name.
                // The catch leaves field null, which selects the English fallback.
                field = CatName::class.java.declaredFields.first{ element: Field ->
                    element.name == propertyNameCode }
            } catch (ex: Exception) {
                // no property for this language
            }
            if (field == null) {
                // set en if language not found
                name = UnitConverterCategoryName(langCode, categoryId, enName)
            } else {
                // Kotlin properties are backed by private Java fields, so access must be enabled
                // before `field[categoryName]` (Field.get) can read the value.
                field.isAccessible = true
                val langName = field[categoryName] as String?

                name = if (langName != null) {
                    UnitConverterCategoryName(langCode, categoryId, langName)
                } else {
                    // fall back to the English name if no translation is given
                    UnitConverterCategoryName(langCode, categoryId, enName)
                }
            }
            categoryNamesList.add(name)
        }
        val forEn = UnitConverterCategoryName("en", categoryId, enName)
        // Inserts at index 0 of the entire list, not of this category's block. With two
        // categories, the order becomes the English row of the second category, the English row of
        // the first, then the other-language rows of each category.
        categoryNamesList.add(0, forEn)
    }

    /**
     * Mirrors setCategoryNames for units, and each row also records the owning category id.
     */
    fun setUnitNames(unitId: String, catId: String, unitName: UnitName) {

        var name: UnitNameEntity

        // an English unit name is required
        val enName = unitName.en
        unitNameInEnglish = enName
        if (enName == null) {
            throw Exception("English name not defined in json for unit!!!")
        }
        for (language in LanguageList.languages) {
            val langCode = language.code
            if (langCode == "en")
                continue

            val propertyNameCode = if (langCode == "in") {
                "ind"
            } else if (langCode == "zh-rTW") {
                "zh_rTW"
            } else {
                langCode
            }

            var field: Field? = null
            try {
                field = UnitName::class.java.declaredFields.first{ element: Field ->
                    element.name == propertyNameCode }
            } catch (ex: Exception) {
                // no property for this language
            }
            if (field == null) {
                // set en if language not found
                name = UnitNameEntity(langCode, unitId, enName, catId)
            } else {
                field.isAccessible = true
                val langName = field[unitName] as String?

                name = if (langName != null) {
                    UnitNameEntity(langCode, unitId, langName, catId)
                } else {
                    // fall back to the English name if no translation is given
                    UnitNameEntity(langCode, unitId, enName, catId)
                }
            }
            unitNamesList.add(name)
        }
        val forEn = UnitNameEntity("en", unitId, enName, catId)
        // As with categories, every new English unit name goes to the very front of unitNamesList.
        unitNamesList.add(0, forEn)
    }

    suspend fun storeDataInDatabase(newData: ArrayList<UnitConverterBase>): Boolean {
        try {
            // Fresh lists ensure that rows from a previous run on this instance are not inserted
            // again.
            categoryList = ArrayList()
            categoryNamesList.clear()
            categoryNamesList = ArrayList()

            unitsList = ArrayList()
            unitNamesList = ArrayList()

            // category and category names data
            var categoryOrder = 1
            // unitOrder is never reset per category. Two categories with 3 and 2 units get categoryOrder 1
            // and 2 and unitOrder 0 through 4.
            var unitOrder = 0
            for (base in newData) {

                val categoryId = base.internal_id

                // category names
                setCategoryNames(categoryId, base.catname)

                // category
                val categoryImageUrl = if (base.image_url == "null") {
                    ""
                } else {
                    val baseImageUrl = base.image_url
                    // Integer division, so a 1079 px width gives 215.
                    val targetImageWidth = screenWidth / 5
                    utils.resizeImageUrl(targetImageWidth, baseImageUrl)
                }
                val category = UnitConverterCategory(
                    categoryId,
                    categoryImageUrl,
                    base.number_of_items,
                    base.primary_color,
                    categoryOrder
                )

                categoryList.add(category)
                categoryOrder++

                // units and units names data
                for (content in base.contents) {
                    val unitEntity = UnitEntity(
                        content.internal_id,
                        categoryId,
                        content.unit_sign,
                        content.primary_unit,
                        unitOrder
                    )
                    unitsList.add(unitEntity)
                    unitOrder++

                    // units names
                    setUnitNames(content.internal_id, categoryId, content.name)

                }
            }

            Log.v("lww_tag", "categoryNamesList size -> ${categoryNamesList.size}")
            // Old rows are deleted before the new lists are inserted, so after success the tables
            // hold only this asset's data.
            unitConverterRepository.deleteAllData()
            unitConverterRepository.insertAllData(
                categoryList, categoryNamesList, unitsList, unitNamesList
            )
            return true
        } catch (ex: Exception) {
            // Any exception from parsing names, resizing URLs, deleting or inserting ends up here
            // and makes the run report false.
            Log.e("lw_tag", "storein db failed $ex")
            return false
        }
    }
}
