/*
 * Replaces only the left padding with the scaled value, keeping the top, right and bottom padding
 * the view already has.
 */
package com.dalveren.dalnezo.common.scalelayout.attr

import android.view.View

class PaddingLeftAttr(attrId: Int, flag: Int) : ScaleAttr(attrId, flag) {
    override fun apply(left: Int, view: View) {
        view.setPadding(left, view.paddingTop, view.paddingRight, view.paddingBottom)
    }

    override fun getBit(): Int =
        512
}
