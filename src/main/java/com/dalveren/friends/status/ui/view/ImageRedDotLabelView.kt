/*
 * A text view that puts the drawable from StatusBubbleService at its start edge, aligns its
 * content to the top, and paints a red dot ringed in white at its top-right corner. The dot is
 * painted only while a drawable is held and checkIsDrawableRecycled does not flag it. onMeasure
 * widens the view by rightShift, and the dot's centre is placed relative to that final width.
 * updateView swaps the drawable and redraws, so the dot check runs against the new one.
 */
package com.dalveren.friends.status.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.status.service.StatusBubbleService
import com.dalveren.friends.util.checkIsDrawableRecycled

open class ImageRedDotLabelView : AppCompatTextView {
    /**
     * item width
     */
    private var mWidth = 0

    /**
     * item height
     */
    private var mHeight = 0

    private val TAG = "ImageRedDotLabelView"

    /**
     * Built once by initPaint from each constructor and then force-unwrapped in onDrawForeground,
     * so a constructor that skipped initPaint would make drawing throw, and the catch there would
     * only log it.
     */
    private var redPaint: Paint? = null
    private var whitePaint: Paint? = null
    /**
     * Radius in pixels of the red fill; the white ring is drawn 2 px larger, which gives a 2 px
     * border.
     */
    private val RED_DOT_RADIUS = 8
    private val rightShift = 1
    /**
     * A null here means no start drawable was set and no dot is painted.
     */
    private var drawable: Drawable? = null

    constructor(context: Context) : super(context) {
        initTextView()
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initTextView()
        initPaint()
    }

    private fun initPaint() {
        redPaint = Paint().apply {
            isAntiAlias = true
        }
        redPaint?.style = Paint.Style.FILL
        redPaint?.color = Color.RED
        whitePaint = Paint().apply {
            isAntiAlias = true
        }
        whitePaint?.style = Paint.Style.FILL
        whitePaint?.color = Color.WHITE
    }

    private fun initTextView() {
        val drawable = StatusBubbleService.getDisplayDrawable()
        this.drawable = drawable
        if (drawable != null) {
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
        gravity = Gravity.TOP
    }

    /**
     * With width 100, both circles are centred at x = 100 + 1 - 8 - 2 = 91 and y = 10; white has
     * radius 10 and red radius 8.
     */
    override fun onDrawForeground(canvas: Canvas?) {
        try {
            drawable?.let {
                // A recycled drawable returns from the whole method, so super.onDrawForeground is
                // skipped for that frame too.
                if (checkIsDrawableRecycled(it, TAG)) {
                    return@onDrawForeground
                }
                canvas?.drawCircle(
                    width.toFloat() + rightShift - RED_DOT_RADIUS - 2,
                    RED_DOT_RADIUS.toFloat() + 2,
                    RED_DOT_RADIUS.toFloat() + 2,
                    whitePaint!!
                )
                canvas?.drawCircle(
                    width.toFloat() + rightShift - RED_DOT_RADIUS - 2,
                    RED_DOT_RADIUS.toFloat() + 2,
                    RED_DOT_RADIUS.toFloat(),
                    redPaint!!
                )
            }
            // Runs after the dot, so anything the base class paints in the foreground lands on top
            // of it.
            super.onDrawForeground(canvas)
        } catch (e: Throwable) {
            Logger.e(e, TAG)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // get view width and height from super method
        mWidth = measuredWidth
        mHeight = measuredHeight
        // Adds rightShift to the width the superclass measured; a 100 px measure becomes 101.
        setMeasuredDimension(mWidth + rightShift, mHeight)
    }

    /**
     * invalidate makes onDrawForeground run again, so the recycle check is applied to the new
     * drawable.
     */
    fun updateView(drawable: Drawable) {
        this.drawable = drawable
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        invalidate()
    }
}
