/*
 * A value record of one view's on-screen position, size, visible clip rectangle and opacity. It is
 * compared field by field, so lists can skip duplicates with contains.
 */
package com.dalveren.luban.common.lcp

import android.view.View
import kotlin.math.max
import kotlin.math.min

class ViewInfo(
    val posX: Float,
    val posY: Float,
    val width: Int,
    val height: Int,
    val clipLeft: Int,
    val clipTop: Int,
    val clipWidth: Int,
    val clipHeight: Int,
    val view: View,
    val isOpaque: Boolean = false
) {

    /**
     * Returns left, top, right and bottom clamped to the screen: clipLeft -20 with clipWidth 1200
     * on a 1080-wide screen gives left 0 and right 1080.
     */
    fun getClipBounds(): IntArray {
        return intArrayOf(
            max(0, clipLeft),
            max(0, clipTop),
            min(ScreenSizes.getScreenWidth(), clipLeft + clipWidth),
            min(ScreenSizes.getScreenHeight(), clipTop + clipHeight)
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewInfo) return false
        // Float.equals treats NaN as equal to itself and 0.0f as different from -0.0f, which
        // matches Float.hashCode below.
        if (!posX.equals(other.posX)) return false
        if (!posY.equals(other.posY)) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (clipLeft != other.clipLeft) return false
        if (clipTop != other.clipTop) return false
        if (clipWidth != other.clipWidth) return false
        if (clipHeight != other.clipHeight) return false
        if (view != other.view) return false
        return isOpaque == other.isOpaque
    }

    /**
     * Combines the same fields as equals, so equal records hash alike.
     */
    override fun hashCode(): Int {
        var result = posX.hashCode()
        result = 31 * result + posY.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + clipLeft
        result = 31 * result + clipTop
        result = 31 * result + clipWidth
        result = 31 * result + clipHeight
        result = 31 * result + view.hashCode()
        result = 31 * result + (if (isOpaque) 1 else 0)
        return result
    }

    override fun toString(): String {
        // Leaves out the clip and opacity fields.
        val sb = StringBuilder()
        sb.append("(X: ").append(posX).append(", Y: ").append(posY)
            .append("; Width: ").append(width).append(", Height: ").append(height)
            .append(" View:").append(view)
            .append(')')
        return sb.toString()
    }
}
