/*
 * Draws the loaded bitmap as a rounded rectangle, inset by a margin, on a new transparent bitmap
 * of the same size.
 */
package transformations

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/** Rounds the corners of the notification art: radius and margin are in dp. */
class NotificationImageTransformation(context: Context, radiusDp: Int, marginDp: Int) : Transformation {
    private val density = context.resources.displayMetrics.density
    /**
     * Dp become pixels: radius 8 at density 3 is 24 px.
     */
    private val radius = radiusDp * density
    private val margin = marginDp * density

    override fun transform(source: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // With a 6 px margin on a 100 by 100 image, the shape spans 6 to 94 and the border stays
        // transparent.
        Canvas(output).drawRoundRect(RectF(margin, margin, source.width - margin, source.height - margin), radius, radius, paint)
        if (source != output) source.recycle()
        return output
    }

    /**
     * The key holds pixel values, so cached results differ per density and per setting.
     */
    override fun key() = "rounded(radius=$radius, margin=$margin)"
}
