package transform

import android.content.Context
import android.graphics.Bitmap
import com.squareup.picasso.Transformation

/** Scales the loaded image down to width x height (the pager's blurred backgrounds). */
class ResizeTransformation(private val context: Context, private val width: Int, private val height: Int) : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val result = Bitmap.createScaledBitmap(source, width, height, true)
        if (result != source) source.recycle()
        return result
    }

    override fun key() = "resize($width,$height)"
}
