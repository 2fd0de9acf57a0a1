/*
 * Row of small dot views for a pager-style indicator. setCount rebuilds the dots, all unselected,
 * and setCurrentPosition repaints so only the chosen dot uses selectedResId; in the layout editor
 * it previews three dots with the middle one selected.
 */
package com.dalveren.chat.sdk.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.beeasy.toppay.R
import com.dalveren.chat.sdk.ui.util.DimenConstants

class HorizontalIndicator : LinearLayout {

    private val itemSize: Int = DimenConstants.dp5
    private val itemSpacing: Int = DimenConstants.dp3
    var selectedResId: Int = R.drawable.chat_sdk_bg_indicator_selected
    var unselectedResId: Int = R.drawable.chat_sdk_bg_indicator_unselected
    private  var currentPosition = -1

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setCount(count: Int) {
        removeAllViews()
        // Resetting to -1 makes the next setCurrentPosition repaint even if the position equals
        // the old one.
        currentPosition = -1
        // A count of 0 or less leaves the row empty, since 1..count is then an empty range.
        for (i in 1..count) {
            val v = View(context)
            v.setBackgroundResource(unselectedResId)
            val p = LinearLayout.LayoutParams(itemSize, itemSize)
            p.setMargins(itemSpacing, 0, itemSpacing, 0)
            v.layoutParams = p
            addView(v)
        }
    }

    fun setCurrentPosition(position: Int) {
        // Positions outside the current dots are ignored, so calling before setCount has no
        // effect.
        if (position < 0 || position >= childCount) {
            return
        }

        if (currentPosition == position) {
            return
        }
        currentPosition = position
        val itemCount = childCount
        for (i in 0 until itemCount) {
            val resId = if (i == position) selectedResId else unselectedResId
            getChildAt(i).setBackgroundResource(resId)
        }
    }

    /**
     * Placed after the property initializers, so the sizes and drawables are already set when the
     * preview runs.
     */
    init {
        if (isInEditMode) {
            setCount(3)
            setCurrentPosition(1)
        }

    }

}
