/*
 * Adds a circleCrop option to image requests. The option crops each loaded bitmap to the largest
 * centred circle and can darken the bottom third with a band and centred text. The transformation
 * draws into a new bitmap of the requested size rather than changing the source.
 */
@file:JvmName("LocalImageLoaderKt")

package com.dalveren.friends.bizcommon.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import com.google.android.play.core.splitinstall.o0
import com.dalveren.core.imageloader.RequestOptions
import com.dalveren.core.imageloader.transformation.ImageTransformation
import com.dalveren.friends.R

/**
 * Registers the transformation on this options object and returns the same object cast to T, so
 * calls can keep chaining.
 */
fun <T: RequestOptions<T>> RequestOptions<T>.circleCrop(
    hasOverlay: Boolean = false): T {
    transform(object : ImageTransformation() {
        override fun getKey(): String {
            return "transform_circle_crop"
        }
        override fun transform(
            resource: Any,
            width: Int,
            height: Int
        ): Any {
            // ARGB_8888 keeps an alpha channel, so the area outside the circle stays transparent.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val path = Path()
            // The radius is half the shorter side; for 200x100 the circle is centred at (100, 50)
            // with radius 50.
            path.addCircle(
                width.toFloat() / 2f, height.toFloat() / 2f,
                (if (width > height) height else width) / 2f, Path.Direction.CCW
            )
            val canvas = Canvas(bitmap)
            canvas.clipPath(path)
            // The source is drawn unscaled at the origin, and it must be a Bitmap or the cast
            // throws.
            canvas.drawBitmap(resource as Bitmap, 0f, 0f, null)
            if (hasOverlay) {
                // overlay text on bitmap
                val text = ""
                val paint = Paint()
                paint.isAntiAlias = true
                // The band covers roughly the lower third; for a height of 300 its top is (300 *
                // 0.667).toInt() = 200.
                val rect = Rect(0, (height * 0.667).toInt(), width, height)
                paint.color = o0.j(R.color.black_55)
                // SRC_ATOP only paints where pixels already exist, so the band stays inside the
                // circle.
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
                canvas.drawRect(rect, paint)
                // draw text
                val textPaint = Paint()
                textPaint.flags = Paint.ANTI_ALIAS_FLAG
                // -0x1 is 0xFFFFFFFF, which is opaque white.
                textPaint.color = -0x1
                textPaint.textSize = o0.k(R.dimen.sp12).toFloat()

                // Centres the text horizontally, with its baseline at 90% of the height.
                canvas.drawText(
                    text, (width.toFloat() - textPaint.measureText(text, 0, text.length)) / 2,
                    (height * 0.9f), textPaint
                )
            }
            return bitmap
        }
    })
    return this as T
}
