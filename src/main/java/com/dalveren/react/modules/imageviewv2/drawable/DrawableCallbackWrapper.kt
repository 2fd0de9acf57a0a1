package com.dalveren.react.modules.imageviewv2.drawable

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

/**
 * Draws a drawable that changes over time (an animation, or one that calls back to redraw) clipped
 * to rounded corners, with a one-dp border in the given colour and a tint. The inner drawable's
 * redraws and animation go through this one.
 */
class DrawableCallbackWrapper(val drawable: Drawable) : Drawable(), Drawable.Callback, Animatable, RoundedDrawable {
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val radii = FloatArray(8)
    private var borderColor: ColorStateList? = null
    // One dp: the border shows once a colour is set.
    private val borderWidth = Resources.getSystem().displayMetrics.density

    init {
        drawable.callback = this
    }

    override fun setCornerRadius(radius: Float) = setCornerRadii(radius, radius, radius, radius)

    override fun setCornerRadii(radius1: Float, radius2: Float, radius3: Float, radius4: Float) {
        floatArrayOf(radius1, radius2, radius3, radius4).forEachIndexed { i, r ->
            radii[i * 2] = r
            radii[i * 2 + 1] = r
        }
        invalidateSelf()
    }

    override fun setBorderColor(colorStateList: ColorStateList) {
        borderColor = colorStateList
        invalidateSelf()
    }

    /** Tints the picture with the colour (its shape kept); 0 takes the tint off. */
    override fun setTintColor(tintColor: Int) {
        setColorFilter(if (tintColor == 0) null else PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN))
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
        if (borderColor != null) {
            val half = borderWidth / 2f
            rect.inset(half, half)
            borderPaint.strokeWidth = borderWidth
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
