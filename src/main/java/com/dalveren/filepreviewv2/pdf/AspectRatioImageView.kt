package com.dalveren.filepreviewv2.pdf

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import kotlin.math.roundToInt

/**
 * Image view of one PDF page: once the page's width-to-height ratio is known, its height follows
 * its width, so the list keeps each page's place before the bitmap arrives.
 */
class AspectRatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ImageView(context, attrs, defStyleAttr) {

    /** Width divided by height; 0 until the page is measured, which leaves the height as laid out. */
    private var aspectRatio = 0f

    fun setAspectRatio(ratio: Float) {
        if (ratio != aspectRatio) {
            aspectRatio = ratio
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (aspectRatio > 0f) {
            val width = measuredWidth
            setMeasuredDimension(width, (width / aspectRatio).roundToInt())
        }
    }
}
