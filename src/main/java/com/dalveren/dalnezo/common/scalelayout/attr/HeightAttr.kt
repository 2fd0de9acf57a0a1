/*
 * Sets the view's layout height to the scaled value. Values of 0 or less count as unavailable and
 * are skipped.
 */
package com.dalveren.dalnezo.common.scalelayout.attr

import android.view.View

class HeightAttr(attrId: Int, flag: Int) : ScaleAttr(attrId, flag) {
    override fun apply(h: Int, view: View) {
        if (attrId < 0) return
        view.layoutParams.height = h
    }

    override fun getBit(): Int =
        2

    override fun isAvailable(): Boolean =
        attrId > 0

}
