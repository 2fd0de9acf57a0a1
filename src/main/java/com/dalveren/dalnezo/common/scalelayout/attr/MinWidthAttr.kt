package com.dalveren.dalnezo.common.scalelayout.attr

import android.view.View
import android.widget.TextView

class MinWidthAttr(attrId: Int, flag: Int) : ScaleAttr(attrId, flag) {
    override fun apply(w: Int, view: View) {
        if (view is TextView) view.minWidth = w
        view.minimumWidth = w
    }

    override fun getBit(): Int =
        8192
}
