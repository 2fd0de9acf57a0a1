/*
 * Replaces only the top padding with the scaled value, keeping the left, right and bottom padding
 * the view already has.
 */
package com.dalveren.dalnezo.common.scalelayout.attr

import android.view.View

class PaddingTopAttr(attrId: Int, flag: Int) : ScaleAttr(attrId, flag) {
    override fun apply(top: Int, view: View) {
        view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
    }

    override fun getBit(): Int =
        1024
}
