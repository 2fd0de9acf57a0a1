/*
 * Caps a LinearLayout's measured width at a pixel limit read from XML, and passes narrower width
 * specs through unchanged.
 */
package com.dalveren.design.toast

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.beeasy.toppay.R

internal class MaxWidthLinearLayout(context: Context, set: AttributeSet?) : LinearLayout(context, set) {
    private var maxWidth = Int.MAX_VALUE
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // Example: with maxWidth 300 px and a 1080 px spec, the layout is re-measured at 300 px in
        // the same mode; with no attribute, the Int.MAX_VALUE default never clamps.
        if (maxWidth < widthSize) {
            val mode = MeasureSpec.getMode(widthMeasureSpec)
            super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, mode), heightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    init {
        val a = context.obtainStyledAttributes(set, R.styleable.MaxWidthLinearLayout)
        maxWidth = a.getDimensionPixelSize(0, Int.MAX_VALUE)
        a.recycle()
    }
}
