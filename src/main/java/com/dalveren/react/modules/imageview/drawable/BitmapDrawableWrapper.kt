package com.dalveren.react.modules.imageview.drawable

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * A bitmap drawn stretched over the bounds with rounded corners (radii top-left, top-right,
 * bottom-right, bottom-left) and a border of the given width and colour along its edge.
 */
class BitmapDrawableWrapper(val bitmap: Bitmap) : Drawable(), RoundedDrawable {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
        shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val radii = FloatArray(8)
    private var borderColor: ColorStateList? = null
    private var borderWidth = 0

    override fun setRadius(radius: Float) = setCornerRadii(radius, radius, radius, radius)

    override fun setCornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        floatArrayOf(topLeft, topRight, bottomRight, bottomLeft).forEachIndexed { i, r ->
            radii[i * 2] = r
            radii[i * 2 + 1] = r
        }
        invalidateSelf()
    }

    override fun setBorderColor(borderColor: ColorStateList?) {
        this.borderColor = borderColor
        invalidateSelf()
    }

    override fun setBorderWidth(borderWidth: Int) {
        this.borderWidth = borderWidth
        invalidateSelf()
    }

    override fun onBoundsChange(bounds: Rect) {
        paint.shader.setLocalMatrix(Matrix().apply {
            setRectToRect(
                RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
                RectF(bounds),
                Matrix.ScaleToFit.FILL
            )
        })
    }

    override fun draw(canvas: Canvas) {
        val rect = RectF(bounds)
        canvas.drawPath(Path().apply { addRoundRect(rect, radii, Path.Direction.CW) }, paint)
        if (borderWidth > 0) {
            val half = borderWidth / 2f
            rect.inset(half, half)
            borderPaint.strokeWidth = borderWidth.toFloat()
            borderPaint.color = borderColor?.getColorForState(state, Color.BLACK) ?: Color.BLACK
            canvas.drawPath(Path().apply { addRoundRect(rect, radii, Path.Direction.CW) }, borderPaint)
        }
    }

    override fun isStateful(): Boolean = borderColor?.isStateful == true

    override fun onStateChange(state: IntArray): Boolean = isStateful

    override fun getIntrinsicWidth(): Int = bitmap.width

    override fun getIntrinsicHeight(): Int = bitmap.height

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
