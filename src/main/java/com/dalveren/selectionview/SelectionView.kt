package com.dalveren.selectionview

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ImageView
import com.dalveren.selectionview.listener.OperationType
import com.dalveren.selectionview.listener.SelectionListener
import com.dalveren.selectionview.util.SelectionPaints
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Shows an image with boxes drawn over it. The selected box is outlined by frameRect; it can be
 * dragged (MOVE), resized from its bottom-right corner (SCALE), or another box can be tapped to
 * select it (SWITCH, animated). Every finished operation is reported to onBoxChangeListener in
 * the image's own units through boxManager.
 */
class SelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    /** Boxes in view units, the selected box and the scale between image and view. */
    val boxManager = SelectionModel()

    /** Frame drawn around the selected box; the switch animation moves its edges. */
    val frameRect = Rect()

    /** False while the switch animation runs, so no other box can be picked meanwhile. */
    val canSelectBox = AtomicBoolean(true)

    var onBoxChangeListener: SelectionListener?
        get() = boxManager.listener
        set(value) {
            boxManager.listener = value
        }

    private val density = resources.displayMetrics.density
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val handleRadius = 8 * density
    private val minBoxSize = (24 * density).roundToInt()

    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 1 * density
    }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 3 * density
    }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }

    private var mode = MODE_NONE
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var moved = false
    private var pendingSwitch: Box2? = null

    init {
        adjustViewBounds = true
        scaleType = ScaleType.FIT_START
    }

    /**
     * Shows the bitmap (already scaled to the view's width) and takes imageWidth x imageHeight as
     * the units the boxes are given and reported in.
     */
    fun setBitmap(bitmap: Bitmap, imageWidth: Int, imageHeight: Int) {
        if (imageWidth > 0 && imageHeight > 0) {
            boxManager.baseWidth = imageWidth
            boxManager.baseHeight = imageHeight
        }
        setImageDrawable(BitmapDrawable(resources, bitmap).apply { paint.set(SelectionPaints.paint) })
        if (bitmap.width > 0 && bitmap.height > 0) {
            boxManager.setSize(bitmap.width, bitmap.height)
        }
    }

    /**
     * Replaces the boxes (given in image units) and selects selectedBoxId, or the first box when
     * no box has that id. boxes must not be empty.
     */
    fun setBoxes(selectedBoxId: Int, boxes: List<Box2>) {
        boxManager.boxes.clear()
        for (box in boxes) {
            boxManager.boxes.add(
                Box2(
                    box.boxId,
                    (box.top / boxManager.scaleY).roundToInt(),
                    (box.left / boxManager.scaleX).roundToInt(),
                    (box.width / boxManager.scaleX).roundToInt(),
                    (box.height / boxManager.scaleY).roundToInt()
                )
            )
        }
        boxManager.select(selectedBoxId)
        setFrameTo(boxManager.selectedBox)
    }

    private fun setFrameTo(box: Box2) {
        frameRect.set(box.left, box.top, box.left + box.width, box.top + box.height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (drawable == null) {
            return
        }
        val selected = boxManager.selectedBox
        for (box in boxManager.boxes) {
            if (box !== selected) {
                canvas.drawRect(
                    box.left.toFloat(), box.top.toFloat(),
                    (box.left + box.width).toFloat(), (box.top + box.height).toFloat(), boxPaint
                )
            }
        }
        if (selected !== Box2.EMPTY) {
            canvas.drawRect(frameRect, framePaint)
            if (canSelectBox.get()) {
                canvas.drawCircle(frameRect.right.toFloat(), frameRect.bottom.toFloat(), handleRadius, handlePaint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (drawable == null || boxManager.boxes.isEmpty()) {
            return super.onTouchEvent(event)
        }
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
                lastX = x
                lastY = y
                moved = false
                pendingSwitch = null
                val selected = boxManager.selectedBox
                mode = when {
                    !canSelectBox.get() -> MODE_NONE
                    abs(x - frameRect.right) <= handleRadius * 2 && abs(y - frameRect.bottom) <= handleRadius * 2 -> MODE_SCALE
                    selected !== Box2.EMPTY && contains(selected, x, y) -> MODE_MOVE
                    else -> {
                        pendingSwitch = boxManager.boxes.lastOrNull { it !== selected && contains(it, x, y) }
                        MODE_NONE
                    }
                }
                // A drag on the selected box must not scroll the parent.
                parent?.requestDisallowInterceptTouchEvent(mode != MODE_NONE)
                return mode != MODE_NONE || pendingSwitch != null
            }
            MotionEvent.ACTION_MOVE -> {
                if (!moved && abs(x - downX) < touchSlop && abs(y - downY) < touchSlop) {
                    return true
                }
                moved = true
                val dx = (x - lastX).roundToInt()
                val dy = (y - lastY).roundToInt()
                lastX = x
                lastY = y
                val box = boxManager.selectedBox
                when (mode) {
                    MODE_MOVE -> {
                        box.left = (box.left + dx).coerceIn(0, maxOf(0, width - box.width))
                        box.top = (box.top + dy).coerceIn(0, maxOf(0, height - box.height))
                    }
                    MODE_SCALE -> {
                        box.width = (box.width + dx).coerceIn(minBoxSize, maxOf(minBoxSize, width - box.left))
                        box.height = (box.height + dy).coerceIn(minBoxSize, maxOf(minBoxSize, height - box.top))
                    }
                    else -> return true
                }
                setFrameTo(box)
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                when {
                    mode == MODE_MOVE && moved -> boxManager.notifyChange(boxManager.selectedBox, OperationType.MOVE)
                    mode == MODE_SCALE && moved -> boxManager.notifyChange(boxManager.selectedBox, OperationType.SCALE)
                    mode == MODE_NONE && !moved -> pendingSwitch?.let { switchTo(it) }
                }
                mode = MODE_NONE
                pendingSwitch = null
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                mode = MODE_NONE
                pendingSwitch = null
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun contains(box: Box2, x: Float, y: Float): Boolean =
        x >= box.left && x <= box.left + box.width && y >= box.top && y <= box.top + box.height

    /**
     * Selects box and moves the frame to it; box selection stays off until the animation ends
     * (or is cancelled).
     */
    private fun switchTo(box: Box2) {
        if (!canSelectBox.compareAndSet(true, false)) {
            return
        }
        boxManager.select(box.boxId)
        val target = boxManager.selectedBox
        val top = ValueAnimator.ofInt(frameRect.top, target.top).apply {
            addUpdateListener(ViewAnimatorListener(0, this@SelectionView))
        }
        val left = ValueAnimator.ofInt(frameRect.left, target.left).apply {
            addUpdateListener(RectLeftAnimatorListener(this@SelectionView))
        }
        val right = ValueAnimator.ofInt(frameRect.right, target.left + target.width).apply {
            addUpdateListener(RectRightAnimatorListener(this@SelectionView))
        }
        val bottom = ValueAnimator.ofInt(frameRect.bottom, target.top + target.height).apply {
            addUpdateListener(RectBottomAnimatorListener(this@SelectionView))
        }
        AnimatorSet().apply {
            duration = SWITCH_DURATION_MS
            playTogether(top, left, right, bottom)
            addListener(AnimationEndListener(this@SelectionView))
            start()
        }
        boxManager.notifyChange(target, OperationType.SWITCH)
    }

    companion object {
        private const val MODE_NONE = 0
        private const val MODE_MOVE = 1
        private const val MODE_SCALE = 2
        private const val SWITCH_DURATION_MS = 200L
    }
}
