package com.dalveren.dalnezo.common.scalelayout.attr

import android.view.View
import android.widget.ImageView
import android.widget.TextView

class MaxWidthAttr(attrId: Int, flag: Int) : ScaleAttr(attrId, flag) {
    override fun apply(w: Int, view: View) {
        when (view) {
            is TextView -> view.maxWidth = w
            is ImageView -> view.maxWidth = w
        }
    }

    override fun getBit(): Int =
        16384
}
