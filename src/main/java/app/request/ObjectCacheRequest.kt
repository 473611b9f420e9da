/*
 * Fetches a URL with GET and hands the raw body bytes to a callback. It also stores those bytes in
 * the cache entry Volley keeps, with a ten-day expiry and a one-day refresh time.
 * parseNetworkResponse builds that entry, and deliverResponse then passes the bytes to listener.
 * An empty body becomes an error that goes to errorListener.
 */
package app.request

import callbacks.RequestCallback
import com.android.volley.Cache
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import logging.Logger

class ObjectCacheRequest(
    url: String,
    listener: RequestCallback,
    errorListener: RequestCallback
) : Request<ByteArray>(Request.Method.GET, url, errorListener) {

    val listener: Response.Listener<ByteArray>
    val ttlMillis: Long
    val softTtlMillis: Long

    init {
        this.listener = listener
        // Entries expire after ten days and are refreshed after one day
        ttlMillis = 10L * 24L * 60L * 60L * 1000L
        softTtlMillis = 1L * 24L * 60L * 60L * 1000L
    }

    override fun deliverResponse(bytes: ByteArray) {
        listener.onResponse(bytes)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<ByteArray> {
        Logger.debug()

        val currentTimeMillis: Long = System.currentTimeMillis()

        // Reuses the entry already attached to this request when there is one, overwriting its
        // fields in place; otherwise a fresh entry is filled.
        var entry = getCacheEntry()

        if (entry == null) {
            Logger.debug()
            entry = Cache.Entry()
        } else {
            Logger.debug()
        }

        entry.data = response.data
        entry.responseHeaders = response.headers
        // Example: a response parsed at time T gets ttl T + 864,000,000 ms and softTtl T +
        // 86,400,000 ms.
        entry.ttl = currentTimeMillis + ttlMillis
        entry.softTtl = currentTimeMillis + softTtlMillis


        if (entry.data.isNotEmpty()) {
            return Response.success(response.data, entry)
        }
        else {
            Logger.debug()
            return Response.error(VolleyError("VolleyError mine"))
        }
    }
}
