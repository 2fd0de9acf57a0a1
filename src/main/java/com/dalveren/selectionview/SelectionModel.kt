package com.dalveren.selectionview

import com.dalveren.selectionview.listener.OperationType
import com.dalveren.selectionview.listener.SelectionListener
import kotlin.math.roundToInt

class SelectionModel {
    val boxes = ArrayList<Box2>()
    var selectedBox: Box2 = Box2.EMPTY
    var scaleX = 1f
    var scaleY = 1f
    var width = 1
    var height = 1
    var baseWidth = 1
    var baseHeight = 1

    var listener: SelectionListener? = null

    /**
     * Converts view coordinates back to base units. For example, base 1000 and width 500 give
     * scaleX 2, so left 100 is reported as 200.
     */
    fun notifyChange(box: Box2, changeType: OperationType) {
        listener?.onSelection(
            Box2(
                box.boxId,
                (box.top * scaleY).roundToInt(),
                (box.left * scaleX).roundToInt(),
                (box.width * scaleX).roundToInt(),
                (box.height * scaleY).roundToInt()
            )
            , changeType
        )
    }

    /**
     * Scales are computed only here, so baseWidth and baseHeight must be set before calling this.
     * The require keeps the divisors non-zero.
     */
    fun setSize(w: Int, h: Int) {
        require(w > 0 && h > 0)
        this.width = w
        this.height = h

        scaleX = baseWidth.toFloat() / this.width.toFloat()
        scaleY = baseHeight.toFloat() / this.height.toFloat()
    }

    /**
     * Sets the image's own size, the units boxes are given and reported in. The scales follow at
     * once when the view size is already known.
     */
    fun setImageSize(w: Int, h: Int) {
        if (w <= 0 || h <= 0) {
            return
        }
        baseWidth = w
        baseHeight = h
        setSize(width, height)
    }

    /**
     * An unknown id falls back to the first box. If boxes is empty, this throws.
     */
    fun select(selectedBoxId : Int) {
        boxes.find { it.boxId == selectedBoxId }?.let {
            selectedBox = it
        } ?: run {
            selectedBox = boxes[0]
        }
    }
}
