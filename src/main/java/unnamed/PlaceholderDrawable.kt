/*
 * Draws a placeholder: an optional solid background over the bounds, plus a square icon from a
 * drawable resource centered in them. The icon bitmap is decoded once per resource id and shared
 * between instances through a 16-entry LRU of soft references. It is then held in the instance's
 * bitmap field, so later draws skip the cache lookup. The icon size steps through four fixed sizes
 * chosen by the smaller side of the bounds.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.LruCache
import androidx.browser.a_2
import com.beeasy.toppay.R
import com.ixbevo.dynamic.utils.ResourceUtils
import java.lang.ref.SoftReference
import kotlin.math.min

class PlaceholderDrawable(
    val context: Context,
    val resId: Int,
    val color: Int,
    var showBackground: Boolean
) : Drawable() {

    /**
     * Set lazily on the first draw; once non-null it is reused and the shared cache is never
     * consulted again by this instance.
     */
    var bitmap: Bitmap? = null
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Keyed by resource id; LruCache(16) counts entries, so at most 16 resources stay cached, and
     * the soft references let the system reclaim a bitmap, after which the next miss decodes it
     * again.
     */
    object BitmapCache {
        @JvmField
        val cache: LruCache<Int, SoftReference<Bitmap>> = LruCache(16)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun draw(canvas: Canvas) {
        val bounds: Rect = bounds
        val width = bounds.width()
        val height = bounds.height()

        if (showBackground) {
            paint.color = color
            canvas.drawRect(bounds, paint)
        }

        if (bitmap == null) {
            // An entry may exist while its soft reference has been cleared, so both a missing
            // entry and a null get() lead to a fresh decode.
            var ref = BitmapCache.cache.get(resId)
            var bmp: Bitmap? = ref?.get()
            if (bmp == null) {

                val options =
                    BitmapFactory.Options()

                options.inJustDecodeBounds = false
                options.inSampleSize = 1

                val decoded: Bitmap = BitmapFactory.decodeResource(context.resources, resId, options)

                ref = SoftReference<Bitmap>(decoded)
                BitmapCache.cache.put(resId, ref)
                bmp = decoded
            }
            bitmap = bmp
        }

        bitmap?.let { bmp ->
            val min = min(width, height)

            // Icon size steps up with the smaller side of the bounds
            val size = when {
                // Each band uses its lower threshold as the icon size; for example a smaller side
                // lying between a_2.h(60.0f, false) and a_2.h(120.0f, false) gets an icon of
                // a_2.h(60.0f, false).
                min < a_2.h(36.0f, false) -> a_2.h(16.0f, false)
                min < a_2.h(60.0f, false) -> a_2.h(36.0f, false)
                min < a_2.h(120.0f, false) -> a_2.h(60.0f, false)
                else -> a_2.h(120.0f, false)
            }
            // Offsets are half the leftover space measured from 0; with width 200 and size 60,
            // left is 70 and right is 130.
            val left = (width - size) / 2f
            val top = (height - size) / 2f
            val right = left + size
            val bottom = top + size

            canvas.drawBitmap(
                bmp,
                null,
                RectF(left, top, right, bottom),
                paint
            )
        }
    }

    /**
     * These colors are resolved through ResourceUtils once, when the class is initialized, and
     * callers can pass them as the color argument.
     */
    companion object {
        @JvmField
        val placeholderColor: Int = ResourceUtils.getColor(R.color.dynamic_ui_placeholder_gray)

        @JvmField
        val whiteColor: Int = ResourceUtils.getColor(R.color.white)
    }
}
