/*
 * Loads an image URL into an ImageView with Picasso. It can show a placeholder resource while
 * loading. When both width and height are given, it resizes the image through
 * ResizeTransformation.
 */
package app.image

import android.widget.ImageView

import androidx.core.content.ContextCompat
import com.squareup.picasso.Picasso
import transform.ResizeTransformation

object ImageLoader {

    @JvmStatic
    fun load(imageView: ImageView, url: String?, placeholder: Int?, width: Int?, height: Int?) {
        // With a null or empty URL no request is made: a given placeholder is set directly,
        // otherwise the view is left unchanged.
        if (url.isNullOrEmpty()) {
            if (placeholder != null)
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.context, placeholder))
            return
        }

        Picasso.get().load(url).also { requestCreator ->
            if (placeholder != null)
                // A placeholder of 0 is rejected only when a URL is present.
                if (placeholder == 0)
                    throw IllegalArgumentException("Placeholder image resource invalid.")
                else
                    requestCreator.placeholder(placeholder)

            if (width != null && height != null) {
                requestCreator.transform(ResizeTransformation(imageView.context, width, height))
            }
            requestCreator.into(imageView)
        }
    }
}
