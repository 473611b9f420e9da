/*
 * Limits how often events of one AdCapType are allowed within a one-hour window, keeping the count
 * and the window start in SharedPreferences. checkIfImpressionIsAllowed only decides and never
 * counts, so callers must call incrementNumberOfImpressions after each impression.
 */
package com.landetor.core.firebase.json.dataclasses

import androidx.annotation.Keep

import java.util.Date

import prefs.SharedPrefsManager

class AdsCap(
    private val adCapType: AdCapType,
    private val getMaxNumOfImpressions: (AdCapType) -> Int,
    private val sharedPrefsManager: SharedPrefsManager
) {

    /**
     * Keys are the enum name plus a suffix, such as SET_AScap_num_of_impressions, so every
     * instance of one type shares one count.
     */
    private val prefsKeyForNumOfImpressions = adCapType.name + "cap_num_of_impressions"
    private val prefsKeyForReferentTime = adCapType.name + "cap_referent_time"

    private fun resetNumOfImpressions() {
        sharedPrefsManager.sharedPreferences.edit().putInt(prefsKeyForNumOfImpressions, 0).apply()
    }

    private fun resetReferentTime() {
        sharedPrefsManager.sharedPreferences.edit().putLong(prefsKeyForReferentTime, Date().time).apply()
    }

    private fun returnNumOfImpressions(): Int {
        return sharedPrefsManager.sharedPreferences.getInt(prefsKeyForNumOfImpressions, 0)
    }

    private fun returnReferentTime(): Long {
        return sharedPrefsManager.sharedPreferences.getLong(prefsKeyForReferentTime, 0)
    }

    // Once more than an hour has passed since the referent time, the cap window restarts
    fun checkIfImpressionIsAllowed(): Boolean {
        // The stored time defaults to 0, so the first check always restarts the window and returns
        // true, even when the max is 0.
        if (Date().time - returnReferentTime() > 3600000L) {
            resetReferentTime()
            resetNumOfImpressions()
            return true
        }
        // With a max of 3, counts 0 to 2 pass and 3 fails.
        return returnNumOfImpressions() < getMaxNumOfImpressions(adCapType)
    }

    fun incrementNumberOfImpressions() {
        sharedPrefsManager.sharedPreferences.edit()
            .putInt(prefsKeyForNumOfImpressions, returnNumOfImpressions() + 1).apply()
    }

    @Keep
    enum class AdCapType(val type: Int, val span: Int) {
        SET_AS(0, 1), ON_RESUME(1, 2), CATEGORY_UNLOCK(2, 2);

        companion object {
            fun valueOf(type: Int): AdCapType = values().first { it.type == type }
        }
    }
}
