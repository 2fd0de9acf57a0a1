package com.dalveren.dalnezo.common.scalelayout.attr

import android.view.View
import android.widget.TextView

class LineSpacingAttr(attrId: Int, flag: Int) : ScaleAttr(attrId, flag) {
    override fun apply(extra: Int, view: View) {
        if (view !is TextView) return
        view.setLineSpacing(extra.toFloat(), view.lineSpacingMultiplier)
    }

    override fun getBit(): Int =
        131072
}
