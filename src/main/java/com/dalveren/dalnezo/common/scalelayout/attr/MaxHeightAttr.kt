package com.dalveren.dalnezo.common.scalelayout.attr

import android.view.View
import android.widget.ImageView
import android.widget.TextView

class MaxHeightAttr(attrId: Int, flag: Int) : ScaleAttr(attrId, flag) {
    override fun apply(h: Int, view: View) {
        when (view) {
            is TextView -> view.maxHeight = h
            is ImageView -> view.maxHeight = h
        }
    }

    override fun getBit(): Int =
        65536
}
