package app.image

import android.graphics.drawable.Animatable
import android.os.Looper
import android.widget.ImageView

import com.squareup.picasso.PicassoProvider

import e0.j_2

import oe.l0_2
import oe.m_2
import oe.v_2
import oe.w_2
import oe.y_2
import oe.z_2

import transform.ResizeTransformation

object ImageLoader {

    @JvmStatic
    fun load(imageView: ImageView, url: String?, placeholder: Int?, width: Int?, height: Int?) {
        // A null or empty URL loads nothing; the view changes only if a placeholder is given.
        if (url.isNullOrEmpty()) {
            if (placeholder != null)
                imageView.setImageDrawable(j_2.getDrawable(imageView.context, placeholder))
            return
        }

        // Create the shared instance on first use
        if (y_2.m == null) {
            // Double-checked lock so concurrent first calls build only one shared instance.
            synchronized(y_2::class.java) {
                if (y_2.m == null) {
                    val context = PicassoProvider.b ?: throw IllegalStateException("context == null")
                    y_2.m = v_2(context).a()
                }
            }
        }

        y_2.m.d(url).also { requestCreator ->
            if (placeholder != null)
                // Zero means "no placeholder" below, so an explicit zero is rejected here.
                if (placeholder == 0)
                    throw IllegalArgumentException("Placeholder image resource invalid.")
                else
                    requestCreator.c = placeholder

            // Resize only when both sizes are given; one alone is ignored.
            if (width != null && height != null) {
                requestCreator.b(ResizeTransformation(imageView.context, width, height))
            }

            // Begin the look up process here
            val started = System.nanoTime()
            // Everything below touches the ImageView, so off the main thread this throws
            // IllegalStateException.
            if (Looper.getMainLooper().thread != Thread.currentThread()) {
                error("Method call should happen from the main thread.")
            }

            val data = requestCreator.b
            when {
                // With data.a null and data.b zero, no load is started; only the placeholder is
                // shown.
                data.a == null && data.b == 0 -> {
                    requestCreator.a.a(imageView)
                    val placeholder1 = if (requestCreator.c != 0) {
                        requestCreator.a.c.getDrawable(requestCreator.c)
                    } else {
                        null
                    }
                    imageView.setImageDrawable(placeholder1)
                    (imageView.drawable as? Animatable)?.start()
                }
                else -> {
                    val request = requestCreator.a(started)
                    val keyBuilder = l0_2.a
                    val key = l0_2.a(request, keyBuilder)
                    // The key builder is shared, so it is cleared after use to keep the next key
                    // from inheriting this text.
                    keyBuilder.setLength(0)
                    val bitmap = requestCreator.a.e(key)
                    // Cache hit: stop any running animation on the old drawable and show the
                    // bitmap at once.
                    if (bitmap != null) {
                        requestCreator.a.a(imageView)
                        val picasso = requestCreator.a
                        val previous = imageView.drawable
                        if (previous is Animatable) previous.stop()
                        imageView.setImageDrawable(z_2(picasso.c, bitmap, previous, w_2.MEMORY, false, picasso.j))
                        if (requestCreator.a.k) l0_2.d("Main", "completed", request.d(), "from ${w_2.MEMORY}")
                    } else {
                        // Cache miss: show the placeholder now and queue the load under this key.
                        val placeholder1 = if (requestCreator.c != 0) {
                            requestCreator.a.c.getDrawable(requestCreator.c)
                        } else {
                            null
                        }
                        imageView.setImageDrawable(placeholder1)
                        (imageView.drawable as? Animatable)?.start()
                        requestCreator.a.c(m_2(requestCreator.a, imageView, request, key))
                    }
                }
            }
        }
    }
}
