package com.dalveren.dalnezo.common.scalelayout.attr

import android.util.TypedValue
import android.view.View
import android.widget.TextView

class TextSizeAttr(attrId: Int, flag: Int) : ScaleAttr(attrId, flag) {
    override fun apply(size: Int, view: View) {
        if (view !is TextView) return
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
    }

    override fun getBit(): Int =
        4
}
