package com.dalveren.react.sdkv2.view.scrollcoordinator.v2

import android.content.Context
import androidx.appcompat.widget.LinearLayoutCompat

// Draws its children in reverse order, so the first child ends up on top
class ReverseOrderLayout(context: Context) : LinearLayoutCompat(context, null, 0) {

    /**
     * The size is taken straight from the specs, and no children are measured here.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )
    }

    override fun isChildrenDrawingOrderEnabled() = true

    /**
     * For example, with 3 children, drawing position 0 draws child 2 and position 2 draws child 0.
     */
    override fun getChildDrawingOrder(childCount: Int, i: Int) = childCount - 1 - i

    override fun getClipChildren() = false
}
