/*
 * A RelativeLayout whose inflated children get ScaleLayoutParams, which parse their scaling
 * attributes once, when the params are created. Each measure pass then has ScaleLayoutHelper apply
 * them, except in the layout editor.
 */
package com.dalveren.dalnezo.common.scalelayout.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.dalveren.dalnezo.common.scalelayout.ScaleAttrList
import com.dalveren.dalnezo.common.scalelayout.ScaleAttrProvider
import com.dalveren.dalnezo.common.scalelayout.ScaleLayoutHelper

class ScaleRelativeLayout : RelativeLayout {

    val scaleHelper = ScaleLayoutHelper(this)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    /**
     * Only this overload is overridden. Params built in code without XML are not a
     * ScaleAttrProvider, and the helper skips those children.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams
    {
        return ScaleLayoutParams(context, attrs)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Scaling runs before super.onMeasure so that the new sizes and padding count in this
        // pass.
        if (!isInEditMode) {
            scaleHelper.applyScale()
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    internal class ScaleLayoutParams(c: Context, attrs: AttributeSet?) : LayoutParams(c, attrs), ScaleAttrProvider {
        var scaleAttrList: ScaleAttrList = ScaleLayoutHelper.ScaleAttrParser.parse(c, attrs);
        override fun getAttrList(): ScaleAttrList? {
            return scaleAttrList
        }
    }
}
