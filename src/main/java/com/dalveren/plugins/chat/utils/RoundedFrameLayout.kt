/*
 * Clips both this layout's own drawing and its children to a rectangle whose corners are rounded
 * separately. init reads the radii from XML, onSizeChanged builds clipPath from them, and draw and
 * dispatchDraw apply it. Changing a radius property later takes effect only at the next size
 * change.
 */
package com.dalveren.plugins.chat.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.beeasy.toppay.R

open class RoundedFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var topLeftCornerRadius = 0
    var topRightCornerRadius =0
    var bottomLeftCornerRadius =0
    var bottomRightCornerRadius =0

    private val clipPath = Path()
    private val clipBounds = RectF()

    init {
        context.obtainStyledAttributes(attrs, R.styleable.ChatRoundedFrameLayout)?.let { a ->
            a.run {
                // Indices 0 to 3 are read as top-left, top-right, bottom-right and bottom-left;
                // getDimension returns pixels, which toInt truncates toward zero.
                topLeftCornerRadius = getDimension(0, 0f).toInt()
                topRightCornerRadius = getDimension(1, 0f).toInt()
                bottomRightCornerRadius = getDimension(2, 0f).toInt()
                bottomLeftCornerRadius = getDimension(3, 0f).toInt()
            }
            a.recycle()
        }
    }

    final override fun dispatchDraw(canvas: Canvas) {
        // Saving and restoring around the clip keeps it from affecting drawing outside this view;
        // both overrides are final, so subclasses cannot skip the clip.
        val saveCount = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(saveCount)
    }

    final override fun draw(canvas: Canvas) {
        val saveCount = canvas.save()
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        clipBounds.run {
            left = 0f
            top = 0f
            right = w.toFloat()
            bottom = h.toFloat()
        }
        clipPath.run {
            reset()
            // Holds an x and a y radius for each corner, clockwise from top-left, as addRoundRect
            // expects. A radius of zero or less leaves that corner square; e.g. topLeft 12 sets
            // radii[0] and radii[1] to 12.
            val radii = FloatArray(8)
            if (topLeftCornerRadius > 0) {
                radii[0] = topLeftCornerRadius.toFloat()
                radii[1] = topLeftCornerRadius.toFloat()
            }
            if (topRightCornerRadius > 0) {
                radii[2] = topRightCornerRadius.toFloat()
                radii[3] = topRightCornerRadius.toFloat()
            }
            if (bottomRightCornerRadius > 0) {
                radii[4] = bottomRightCornerRadius.toFloat()
                radii[5] = bottomRightCornerRadius.toFloat()
            }
            if (bottomLeftCornerRadius > 0) {
                radii[6] = bottomLeftCornerRadius.toFloat()
                radii[7] = bottomLeftCornerRadius.toFloat()
            }
            addRoundRect(clipBounds, radii, Path.Direction.CW)
            close()
        }
    }
}
