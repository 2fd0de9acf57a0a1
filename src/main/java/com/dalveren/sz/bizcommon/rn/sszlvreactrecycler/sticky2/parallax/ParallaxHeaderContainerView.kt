/*
 * Holds the parallax settings set from JS; the class only stores them and adds no layout of its
 * own.
 */
package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky2.parallax

import android.content.Context
import android.widget.FrameLayout

class ParallaxHeaderContainerView(context: Context) : FrameLayout(context, null, 0) {
    var headerHeight = 0
    var stopY = 0
    var quickReturn: Boolean = true
    var speedRatio: Float = 1.0f
}
