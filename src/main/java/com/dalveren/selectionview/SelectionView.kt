package com.dalveren.selectionview

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import com.dalveren.selectionview.listener.OperationType
import com.dalveren.selectionview.listener.SelectionListener
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * An image with boxes drawn over it, one of them selected inside a frame. Tapping another box
 * moves the frame to it (SWITCH); dragging inside the frame moves it (MOVE), dragging near its
 * bottom-right corner resizes it (SCALE). Boxes come in the image's own units and every change is
 * reported back in those units through [onBoxChangeListener].
 */
class SelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ImageView(context, attrs, defStyleAttr) {

    val model = SelectionModel()

    /** The selected box's frame, in view pixels. */
    val frameRect = Rect()

    /** False while the frame is animating to a newly selected box. */
    val canSelectBox = AtomicBoolean(true)

    var onBoxChangeListener: SelectionListener?
        get() = model.listener
        set(value) {
            model.listener = value
        }

    private var sourceBoxes: List<Box2> = emptyList()
    private var selectedBoxId = -1

    private val density = resources.displayMetrics.density
    private val touchSlop = 24 * density
    private val minFrameSize = (16 * density).roundToInt()

    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 1 * density
        color = Color.WHITE
    }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        color = Color.WHITE
    }

    private var operation: OperationType? = null
    private var lastX = 0f
    private var lastY = 0f

    init {
        scaleType = ScaleType.FIT_XY
    }

    /** Shows [boxes] (in image units) with the box of [selectedBoxId] selected. */
    fun setBoxes(selectedBoxId: Int, boxes: List<Box2>) {
        this.selectedBoxId = selectedBoxId
        sourceBoxes = ArrayList(boxes)
        layoutBoxes()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        layoutBoxes()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutBoxes()
    }

    /** Converts the boxes from image units to this view's pixels and places the frame. */
    private fun layoutBoxes() {
        if (width <= 0 || height <= 0 || sourceBoxes.isEmpty()) {
            return
        }
        val image = drawable
        model.baseWidth = if (image != null && image.intrinsicWidth > 0) image.intrinsicWidth else width
        model.baseHeight = if (image != null && image.intrinsicHeight > 0) image.intrinsicHeight else height
        model.setSize(width, height)
        model.boxes.clear()
        for (box in sourceBoxes) {
            model.boxes.add(
                Box2(
                    box.boxId,
                    (box.top / model.scaleY).roundToInt(),
                    (box.left / model.scaleX).roundToInt(),
                    (box.width / model.scaleX).roundToInt(),
                    (box.height / model.scaleY).roundToInt()
                )
            )
        }
        model.select(selectedBoxId)
        setFrame(model.selectedBox)
        invalidate()
    }

    private fun setFrame(box: Box2) {
        frameRect.set(box.left, box.top, box.left + box.width, box.top + box.height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (box in model.boxes) {
            if (box.boxId != model.selectedBox.boxId) {
                canvas.drawRect(
                    box.left.toFloat(), box.top.toFloat(),
                    (box.left + box.width).toFloat(), (box.top + box.height).toFloat(),
                    boxPaint
                )
            }
        }
        if (!frameRect.isEmpty) {
            canvas.drawRect(frameRect, framePaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (model.boxes.isEmpty()) {
            return super.onTouchEvent(event)
        }
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = x
                lastY = y
                operation = when {
                    abs(x - frameRect.right) < touchSlop && abs(y - frameRect.bottom) < touchSlop -> OperationType.SCALE
                    frameRect.contains(x.toInt(), y.toInt()) -> OperationType.MOVE
                    else -> null
                }
                if (operation == null) {
                    val touched = model.boxes.firstOrNull {
                        it.boxId != model.selectedBox.boxId &&
                            x >= it.left && x <= it.left + it.width && y >= it.top && y <= it.top + it.height
                    }
                    if (touched != null && canSelectBox.compareAndSet(true, false)) {
                        switchTo(touched)
                    }
                }
                parent?.requestDisallowInterceptTouchEvent(operation != null)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = (x - lastX).roundToInt()
                val dy = (y - lastY).roundToInt()
                when (operation) {
                    OperationType.MOVE -> {
                        val moveX = dx.coerceIn(-frameRect.left, width - frameRect.right)
                        val moveY = dy.coerceIn(-frameRect.top, height - frameRect.bottom)
                        frameRect.offset(moveX, moveY)
                    }
                    OperationType.SCALE -> {
                        frameRect.right = (frameRect.right + dx).coerceIn(frameRect.left + minFrameSize, width)
                        frameRect.bottom = (frameRect.bottom + dy).coerceIn(frameRect.top + minFrameSize, height)
                    }
                    else -> return true
                }
                lastX = x
                lastY = y
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val done = operation
                operation = null
                parent?.requestDisallowInterceptTouchEvent(false)
                if (done != null) {
                    val selected = model.selectedBox
                    selected.top = frameRect.top
                    selected.left = frameRect.left
                    selected.width = frameRect.width()
                    selected.height = frameRect.height()
                    model.notifyChange(selected, done)
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /** Animates the frame's edges onto [box], selects it and reports the switch. */
    private fun switchTo(box: Box2) {
        val top = ValueAnimator.ofInt(frameRect.top, box.top).apply { addUpdateListener(ViewAnimatorListener(0, this@SelectionView)) }
        val left = ValueAnimator.ofInt(frameRect.left, box.left).apply { addUpdateListener(RectLeftAnimatorListener(this@SelectionView)) }
        val right = ValueAnimator.ofInt(frameRect.right, box.left + box.width).apply { addUpdateListener(RectRightAnimatorListener(this@SelectionView)) }
        val bottom = ValueAnimator.ofInt(frameRect.bottom, box.top + box.height).apply { addUpdateListener(RectBottomAnimatorListener(this@SelectionView)) }
        model.selectedBox = box
        selectedBoxId = box.boxId
        AnimatorSet().apply {
            playTogether(top, left, right, bottom)
            duration = 200L
            addListener(AnimationEndListener(this@SelectionView))
            start()
        }
        model.notifyChange(box, OperationType.SWITCH)
    }
}
