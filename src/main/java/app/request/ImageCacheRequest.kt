package app.request

import android.graphics.Bitmap
import android.widget.ImageView
import com.android.volley.Cache
import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageRequest
import com.landetor.core.utils.Logger

/**
 * Decoded bitmaps are limited to 1600 x 1600, scaled with center crop into ARGB_8888.
 */
class ImageCacheRequest(url: String, listener: Response.Listener<Bitmap>, errorListener: Response.ErrorListener?) : ImageRequest(url, listener, MAX_WIDTH, MAX_HEIGHT, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, errorListener) {

    val ttlMillis: Long
    val softTtlMillis: Long

    companion object {
        private const val MAX_WIDTH = 1600
        private const val MAX_HEIGHT = 1600
    }

    init {
        // Entries expire after ten days and are refreshed after one day
        ttlMillis = 10L * 24L * 60L * 60L * 1000L
        softTtlMillis = 1L * 24L * 60L * 60L * 1000L
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<Bitmap> {
        Logger.debug()

        val currentTimeMillis: Long = System.currentTimeMillis()

        var entry = getCacheEntry()

        if (entry == null) {
            Logger.debug()
            entry = Cache.Entry()
        } else {
            Logger.debug()
        }

        entry.data = response.data
        entry.responseHeaders = response.headers
        // Expiry counts from parse time, whatever the response headers say: hard expiry after
        // 864,000,000 ms (ten days), soft refresh after 86,400,000 ms (one day).
        entry.ttl = currentTimeMillis + ttlMillis
        entry.softTtl = currentTimeMillis + softTtlMillis


        // An empty body becomes an error, so no bitmap or entry is delivered for it. The image
        // request decodes within the 1600 x 1600 limit, and a body it can't decode is an error too.
        if (entry.data.isNotEmpty()) {
            val decoded = super.parseNetworkResponse(response)
            Logger.debug()
            return if (decoded.isSuccess) Response.success(decoded.result, entry) else decoded
        }
        else {
            Logger.debug()
            return Response.error(VolleyError("VolleyError mine"))
        }
    }
}
