/*
 * Fetches a URL with GET, decodes the body as text and passes it to the listener. The raw bytes
 * are stored in the cache entry with a ten-day expiry and a one-day refresh time. Text that
 * decodes to an empty string becomes an error instead.
 */
package app.request

import com.android.volley.Cache
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest
import java.nio.charset.Charset
import com.landetor.core.utils.Logger

class StringCacheRequest(url: String, listener: Response.Listener<String>?, errorHandler: Response.ErrorListener?) : StringRequest(Request.Method.GET, url, listener, errorHandler) {

    val ttlMillis: Long
    val softTtlMillis: Long

    init {
        // Entries expire after ten days and are refreshed after one day
        ttlMillis = 10L * 24L * 60L * 60L * 1000L
        softTtlMillis = 1L * 24L * 60L * 60L * 1000L
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<String> {
        Logger.debug()

        var parsed = ""
        // The charset comes from the Content-Type header, and Volley's parser falls back to
        // ISO-8859-1 when none is given. If Charset.forName rejects the name, the body is decoded
        // as UTF-8, the charset Kotlin's String(ByteArray) uses.
        try {
            Logger.debug(HttpHeaderParser.parseCharset(response.headers))
            parsed = String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers)))
        }
        catch (ex: Exception) {
            Logger.debug(ex.toString())
            parsed = String(response.data)
        }

        val currentTimeMillis: Long = System.currentTimeMillis()

        // An entry already attached to the request is updated in place; otherwise a new one is
        // created.
        var entry = cacheEntry

        if (entry == null) {
            Logger.debug()
            entry = Cache.Entry()
        } else {
            Logger.debug()
        }

        entry.data = response.data
        entry.responseHeaders = response.headers
        entry.ttl = currentTimeMillis + ttlMillis
        entry.softTtl = currentTimeMillis + softTtlMillis


        // Success depends only on the decoded length, so a zero-byte body is an error and its
        // entry is not delivered.
        if (parsed.length > 0) {
            Logger.debug()
            return Response.success(parsed, entry)
        }
        else {
            Logger.debug()
            return Response.error(VolleyError("VolleyError mine"))
        }
    }
}
