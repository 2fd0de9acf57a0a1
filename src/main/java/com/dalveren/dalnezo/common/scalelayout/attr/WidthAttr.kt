/*
 * Sets the view's layout width to the scaled value. Values of 0 or less count as unavailable and
 * are skipped.
 */
package com.dalveren.dalnezo.common.scalelayout.attr

import android.view.View

class WidthAttr(attrId: Int, flag: Int) : ScaleAttr(attrId, flag) {
    override fun apply(w: Int, view: View) {
        if (attrId < 0) return
        view.layoutParams.width = w
    }

    override fun getBit(): Int =
        1

    override fun isAvailable(): Boolean =
        attrId > 0

}
