package com.dalveren.dalnezo.common.scalelayout.attr

import android.view.View
import android.widget.TextView

class MinHeightAttr(attrId: Int, flag: Int) : ScaleAttr(attrId, flag) {
    override fun apply(h: Int, view: View) {
        if (view is TextView) view.minHeight = h
        view.minimumHeight = h
    }

    override fun getBit(): Int =
        32768
}
