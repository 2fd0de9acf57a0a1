/*
 * Clips its children to a rounded rectangle the size of the view and can outline that shape with a
 * stroke. The clip path is rebuilt from bounds and cornerRadius whenever the size or a styling
 * property changes. Both draw and dispatchDraw clip to it and then draw the stroke over the
 * content. A stroke is drawn only when its width is positive and its color is not transparent.
 */
package com.dalveren.chat.sdk.ui.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.graphics.withSave
import com.beeasy.toppay.R

open class RoundedFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val clipPath = Path()
    private val bounds = RectF()

    var cornerRadius = 0f
        set(value) {
            field = value
            updateClipPath()
            invalidate()
        }
    var strokeWidth: Float = 0f
        set(value) {
            field = value
            strokePaint.strokeWidth = value
            updateClipPath()
            invalidate()
        }
    var strokeColor: Int = Color.TRANSPARENT
        set(value) {
            field = value
            strokePaint.color = value
            updateClipPath()
            invalidate()
        }

    /**
     * Declared before the init block, so the strokeWidth and strokeColor setters called from init
     * find it already created.
     */
    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        this@apply.color = Color.TRANSPARENT
        strokeWidth = 0f
    }

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RoundedFrameLayout, 0, 0)
        // Styleable entries: corner radius, stroke color, stroke width
        cornerRadius = ta.getDimension(R.styleable.RoundedFrameLayout_chat_roundCornerRadius, 0f)
        strokeWidth = ta.getDimension(R.styleable.RoundedFrameLayout_chat_roundStrokeWidth, 0f)
        strokeColor = ta.getColor(R.styleable.RoundedFrameLayout_chat_roundStrokeColor, Color.TRANSPARENT)
        ta.recycle()
    }

    final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Before the first size change bounds is empty, so the path built during init covers
        // nothing until this runs.
        bounds.set(0f, 0f, w.toFloat(), h.toFloat())
        updateClipPath()
    }

    private fun updateClipPath() {
        clipPath.reset()
        // Equal x and y radii give circular corners; for example, cornerRadius 12 on a 100x40 view
        // rounds each corner with a 12 pixel arc.
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
        clipPath.close()
    }

    final override fun dispatchDraw(canvas: Canvas) {
        canvas.withSave {
            clipPath(clipPath)
            super.dispatchDraw(this)
            if (strokeWidth > 0f && strokeColor != Color.TRANSPARENT) {
                drawPath(clipPath, strokePaint)
            }
        }
    }

    final override fun draw(canvas: Canvas) {
        canvas.withSave {
            clipPath(clipPath)
            super.draw(canvas)
            if (strokeWidth > 0f && strokeColor != Color.TRANSPARENT) {
                drawPath(clipPath, strokePaint)
            }
        }
    }
}
