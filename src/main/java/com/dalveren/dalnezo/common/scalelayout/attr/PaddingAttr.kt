/*
 * Applies the one scaled value to all four padding sides of the view at once.
 */
package com.dalveren.dalnezo.common.scalelayout.attr

import android.view.View

class PaddingAttr(attrId: Int, flag: Int) : ScaleAttr(attrId, flag) {
    override fun getBit(): Int =
        8

    override fun apply(padding: Int, view: View) {
        view.setPadding(padding, padding, padding, padding)
    }
}
