/*
 * Presents a Glide GifDrawable as an AnimatedImageDrawable by forwarding drawing, size, opacity,
 * alpha, colour filter, visibility and start/stop to it. It also serves as the GifDrawable's
 * Drawable.Callback. The GIF's frame invalidations and scheduling are passed on, with this wrapper
 * as the source, to whatever callback the wrapper itself holds. Bounds set on the wrapper are
 * copied onto the GifDrawable so that frames draw in the same area.
 */
package com.dalveren.core.imageloader.glide.gif

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.dalveren.core.imageloader.AnimatedImageDrawable

class GifCallbackDrawable(
    val gifDrawable: GifDrawable,
    header: AnimatedImageDrawable.Holder
) : AnimatedImageDrawable(), Drawable.Callback {

    init {
        gifDrawable.apply {
            // Taking the callback replaces any callback the GifDrawable had, so its invalidations
            // now reach only this wrapper.
            callback = this@GifCallbackDrawable
            setLoopCount(0)
        }
        invalidateSelf()
    }

    override fun getConstantState(): ConstantState? {
        return gifDrawable.constantState
    }

    override fun draw(canvas: Canvas) {
        gifDrawable.draw(canvas)
    }

    override fun getIntrinsicHeight(): Int {
        return gifDrawable.intrinsicHeight
    }

    override fun getIntrinsicWidth(): Int {
        return gifDrawable.intrinsicWidth
    }

    override fun getOpacity(): Int {
        return gifDrawable.opacity
    }

    override fun invalidateDrawable(who: Drawable) {
        // If nothing has set a callback on this wrapper yet, the frame invalidation is dropped.
        callback?.invalidateDrawable(this)
    }

    override fun onBoundsChange(bounds: Rect) {
        gifDrawable.bounds = bounds
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        callback?.scheduleDrawable(this, what, `when`)
    }

    override fun setAlpha(alpha: Int) {
        gifDrawable.alpha = alpha
    }

    override fun setColorFilter(cf: ColorFilter?) {
        gifDrawable.colorFilter = cf
    }

    override fun isRunning(): Boolean {
        return gifDrawable.isRunning
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        return gifDrawable.setVisible(visible, restart)
    }

    override fun start() {
        gifDrawable.start()
    }

    override fun stop() {
        gifDrawable.stop()
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        callback?.unscheduleDrawable(this, what)
    }
}
