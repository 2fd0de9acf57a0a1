/*
 * A linear layout that takes the size its parent offers, draws children outside its bounds and
 * paints the first child last.
 */
package com.dalveren.react.sdk.view.scrollcoordinator.v2

import android.content.Context
import androidx.appcompat.widget.LinearLayoutCompat

class ScrollContainerLayout
constructor(context: Context) : LinearLayoutCompat(context) {
    override fun getClipChildren(): Boolean = false

    // Children are not measured here.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun isChildrenDrawingOrderEnabled(): Boolean = true

    // With three children, step 0 draws child 2 and step 2 draws child 0.
    override fun getChildDrawingOrder(childCount: Int, i: Int) = childCount - 1 - i
}
