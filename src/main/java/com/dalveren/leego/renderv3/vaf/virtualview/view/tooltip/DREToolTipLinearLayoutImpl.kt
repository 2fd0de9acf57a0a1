package com.dalveren.leego.renderv3.vaf.virtualview.view.tooltip

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dalveren.leego.render.utility.DPUtil

/**
 * The bubble of a tooltip: a rounded box with a triangle pointing up or down (pointerDirection)
 * at the left, centre or right of it (pointerPosition), drawn behind its first child, the
 * container of the tooltip's text, which it makes itself.
 */
class DREToolTipLinearLayoutImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = BUBBLE_COLOR
    }
    private val path = Path()
    private val box = RectF()
    private val cornerRadius = DPUtil.dp2px(context, 4f).toFloat()

    private var model: DREToolTipModel? = null
    private var triangleH = 0
    private var triangleW = 0

    init {
        setWillNotDraw(false)
        addView(LinearLayout(context).apply {
            orientation = HORIZONTAL
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        })
    }

    /**
     * What the bubble is drawn from: the tooltip's pointer settings and the triangle's size (px).
     */
    fun setDrawParam(model: DREToolTipModel, triangleH: Int, triangleW: Int) {
        this.model = model
        this.triangleH = triangleH
        this.triangleW = triangleW
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val model = model
        if (model == null || width <= 0 || height <= 0) {
            super.onDraw(canvas)
            return
        }
        val pointsUp = DREToolTipModel.POINTER_DIRECTION_TOP == model.pointerDirection
        val w = width.toFloat()
        val h = height.toFloat()
        val th = triangleH.toFloat()
        if (pointsUp) box.set(0f, th, w, h) else box.set(0f, 0f, w, h - th)
        path.reset()
        path.addRoundRect(box, cornerRadius, cornerRadius, Path.Direction.CW)

        // The triangle's middle: centred, or its offset from the left or right edge (at least a
        // corner plus half a triangle in from the edge).
        val half = triangleW / 2f
        val position = model.pointerPosition
        val minX = cornerRadius + half
        val x = when (position.position) {
            DREToolTipModel.POINTER_POSITION_LEFT -> ((position.offsetToLeft ?: 0) + half).coerceAtLeast(minX)
            DREToolTipModel.POINTER_POSITION_RIGHT -> (w - (position.offsetToRight ?: 0) - half).coerceAtMost(w - minX)
            else -> w / 2f
        }.coerceIn(half, (w - half).coerceAtLeast(half))
        val triangle = Path()
        if (pointsUp) {
            triangle.moveTo(x - half, th)
            triangle.lineTo(x, 0f)
            triangle.lineTo(x + half, th)
        } else {
            triangle.moveTo(x - half, h - th)
            triangle.lineTo(x, h)
            triangle.lineTo(x + half, h - th)
        }
        triangle.close()
        path.addPath(triangle)
        canvas.drawPath(path, paint)
        super.onDraw(canvas)
    }

    companion object {
        /** Dark, slightly see-through; the tooltip's text is white. */
        private val BUBBLE_COLOR = Color.argb(0xE6, 0, 0, 0)
    }
}
