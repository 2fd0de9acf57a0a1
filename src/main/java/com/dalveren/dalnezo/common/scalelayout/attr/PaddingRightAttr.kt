/*
 * Replaces only the right padding with the scaled value, keeping the left, top and bottom padding
 * the view already has.
 */
package com.dalveren.dalnezo.common.scalelayout.attr

import android.view.View

class PaddingRightAttr(attrId: Int, flag: Int) : ScaleAttr(attrId, flag) {
    override fun apply(right: Int, view: View) {
        view.setPadding(view.paddingLeft, view.paddingTop, right, view.paddingBottom)
    }

    override fun getBit(): Int =
        2048
}
