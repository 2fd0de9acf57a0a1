package com.dalveren.react.modules.imageviewv2.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock

/**
 * The image view's loading indicator: the given drawable at its own size, centred in the view's
 * bounds and turning one round a second while it runs.
 */
class ImageViewLoadingIndicatorV2(private val indicator: Drawable) : Drawable(), Animatable {

    private var startTime = 0L
    private var running = false

    override fun draw(canvas: Canvas) {
        if (!running) start()
        val width = if (indicator.intrinsicWidth > 0) indicator.intrinsicWidth else bounds.width()
        val height = if (indicator.intrinsicHeight > 0) indicator.intrinsicHeight else bounds.height()
        val left = bounds.centerX() - width / 2
        val top = bounds.centerY() - height / 2
        indicator.setBounds(left, top, left + width, top + height)
        val elapsed = SystemClock.uptimeMillis() - startTime
        val save = canvas.save()
        canvas.rotate((elapsed % 1000L) * 360f / 1000f, bounds.exactCenterX(), bounds.exactCenterY())
        indicator.draw(canvas)
        canvas.restoreToCount(save)
        if (running) invalidateSelf()
    }

    override fun start() {
        if (!running) {
            running = true
            startTime = SystemClock.uptimeMillis()
            invalidateSelf()
        }
    }

    override fun stop() {
        running = false
    }

    override fun isRunning(): Boolean = running

    override fun setAlpha(alpha: Int) {
        indicator.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        indicator.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int = indicator.intrinsicWidth

    override fun getIntrinsicHeight(): Int = indicator.intrinsicHeight
}
