package com.dalveren.friends.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import com.dalveren.friends.base.listener.JobListener
import com.dalveren.friends.bizcommon.logger.Logger

/**
 * Only a BitmapDrawable is inspected; any other drawable reports false.
 */
fun checkIsDrawableRecycled(drawable: Drawable, tag: String): Boolean {
    if (drawable is BitmapDrawable) {
        drawable.bitmap?.let {
            if (it.isRecycled) {
                Logger.log(tag, "drawable is recycled")
                return true
            }
        }
    }
    return false
}

fun combineDrawablesRow(
    drawables: Array<Drawable>,
    padding: Float,
    listener: JobListener<Drawable>? = null,
    rightToLeft: Boolean = true
): Drawable? {
    Logger.log("DrawableUtil", "combineDrawablesRow() ${drawables.size} - $drawables")
    // Empty input reports an error and returns null. A single drawable is passed back unchanged,
    // with no layering.
    if (drawables.isEmpty()) {
        listener?.onError("drawables is empty")
        return null
    }
    if (drawables.size == 1) {
        listener?.onSuccess(drawables[0])
        return drawables[0]
    }
    try {
        // This list starts with 0 and gains one entry per drawable, so it holds size + 1 values;
        // only the first size are read.
        val xLocations = arrayListOf(0)
        var totalWidth = 0

        drawables.forEachIndexed { index, drawable ->
            val newXLocation: Int
            if (index == 0) {
                // The first drawable adds its full width, and each later one adds only width *
                // padding, so the drawables overlap. For widths 40, 40 and padding 0.5, totalWidth
                // is 60 and xLocations is 0, 20, 40.
                totalWidth += drawable.intrinsicWidth
                newXLocation = (drawable.intrinsicWidth * padding).toInt()
            } else {
                val spacePadding = (drawable.intrinsicWidth * padding).toInt()
                totalWidth += spacePadding
                newXLocation = xLocations.last() + spacePadding
            }
            xLocations.add(newXLocation)
        }

        // With rightToLeft, drawables[0] becomes the last layer and is drawn on top.
        val layerDrawable = if (rightToLeft) LayerDrawable(drawables.reversedArray()) else LayerDrawable(drawables)
        if (rightToLeft) {
            // right to left
            drawables.indices.reversed().forEach { index ->
                val newXLocation = xLocations[drawables.size - 1 - index]
                // The layer index counts the reversed array, so layer i takes the x offset of
                // drawables[size - 1 - i].
                layerDrawable.setLayerInset(index, newXLocation, 0, totalWidth - newXLocation - drawables[drawables.size - 1 - index].intrinsicWidth, 0)
            }
        } else {
            // left to right
            drawables.indices.forEach { index ->
                val newXLocation = xLocations[index]
                layerDrawable.setLayerInset(index, newXLocation, 0, totalWidth - newXLocation - drawables[index].intrinsicWidth, 0)
            }
        }

        listener?.onSuccess(layerDrawable)
        return layerDrawable
    } catch (e: Exception) {
        // Any exception goes to the listener and the result becomes null.
        listener?.onError(e.message ?: "Error occurs in combineDrawables()")
        return null
    }
}

/**
 * Create a new bitmap with inner shadow based on current bitmap
 * @param width Border width from outer edge to inner edge
 * @param color Border color
 * @return New bitmap with inner shadow
 */
fun Bitmap.withInnerShadow(width: Float = UiUtils.dpToPxFloat(0.5f), color: Int = Color.parseColor("#0F000000")): Bitmap {
    // create a bitmap with the source size
    val workingBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
    val paint = Paint()
    paint.isAntiAlias = true
    paint.style = Paint.Style.FILL
    // create canvas
    val canvas = Canvas(workingBitmap)
    // draw source bitmap
    canvas.drawBitmap(this, 0f, 0f, paint)
    // The stroke is centred on the radius, so a radius of (width - stroke) / 2 keeps it inside the
    // bitmap. Both centre coordinates use width, so the circle assumes a square bitmap.
    paint.style = Paint.Style.STROKE
    paint.strokeWidth = width
    paint.color = color
    // call width/2 first, maximum width is the stroke width
    val rectWidth = (canvas.width - width) / 2
    // circle line
    canvas.drawCircle(canvas.width / 2f, canvas.width / 2f, rectWidth, paint)
    return workingBitmap
}

fun Bitmap.withRoundedBorder(width: Int = UiUtils.dpToPx(1f), color: Int = Color.WHITE): Bitmap {
   // The output grows by the border width on every side. A 100x100 bitmap with width 2 gives
   // 104x104.
   val output = Bitmap.createBitmap(width + this.width + width,
            width + this.height + width, Bitmap.Config.ARGB_8888)
    val paint = Paint()
    paint.isAntiAlias = true
    paint.style = Paint.Style.FILL
    // create canvas on the output bitmap with the given border
    val canvas = Canvas(output)
    // draw source bitmap
    canvas.drawBitmap(this, width.toFloat(), width.toFloat(),
            paint)
    paint.style = Paint.Style.STROKE
    paint.strokeWidth = width.toFloat()
    paint.color = color
    // call width/2 first, maximum width is the stroke width
    val rectWidth = (canvas.width - width) / 2f
    canvas.drawCircle(rectWidth + width / 2f, rectWidth + width / 2f, rectWidth, paint) // circle line
    return output
}
