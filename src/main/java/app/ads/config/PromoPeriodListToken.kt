/*
 * Gson token keeping the List<PromoPeriod> type for parsing JSON arrays.
 */
package app.ads.config

import com.google.gson.reflect.TypeToken
import com.landetor.core.firebase.json.dataclasses.PromoPeriod

class PromoPeriodListToken : TypeToken<List<PromoPeriod>>()
