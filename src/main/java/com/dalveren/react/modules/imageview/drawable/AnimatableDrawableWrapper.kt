package com.dalveren.react.modules.imageview.drawable

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

/**
 * Draws a drawable that changes over time (an animation, or one that calls back to redraw) clipped
 * to rounded corners, with a border along the edge. The inner drawable's redraws and animation
 * go through this one.
 */
class AnimatableDrawableWrapper(val drawable: Drawable) : Drawable(), Drawable.Callback, Animatable, RoundedDrawable {
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val radii = FloatArray(8)
    private var borderColor: ColorStateList? = null
    private var borderWidth = 0

    init {
        drawable.callback = this
    }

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
        drawable.bounds = bounds
    }

    override fun draw(canvas: Canvas) {
        val rect = RectF(bounds)
        val saved = canvas.save()
        canvas.clipPath(Path().apply { addRoundRect(rect, radii, Path.Direction.CW) })
        drawable.draw(canvas)
        canvas.restoreToCount(saved)
        if (borderWidth > 0) {
            val half = borderWidth / 2f
            rect.inset(half, half)
            borderPaint.strokeWidth = borderWidth.toFloat()
            borderPaint.color = borderColor?.getColorForState(state, Color.BLACK) ?: Color.BLACK
            canvas.drawPath(Path().apply { addRoundRect(rect, radii, Path.Direction.CW) }, borderPaint)
        }
    }

    override fun getIntrinsicWidth(): Int = drawable.intrinsicWidth

    override fun getIntrinsicHeight(): Int = drawable.intrinsicHeight

    override fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun invalidateDrawable(who: Drawable) = invalidateSelf()

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) = scheduleSelf(what, `when`)

    override fun unscheduleDrawable(who: Drawable, what: Runnable) = unscheduleSelf(what)

    override fun start() {
        (drawable as? Animatable)?.start()
    }

    override fun stop() {
        (drawable as? Animatable)?.stop()
    }

    override fun isRunning(): Boolean = (drawable as? Animatable)?.isRunning == true
}
