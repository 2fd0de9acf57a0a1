/*
 * Holds parallax header settings as mutable fields on a plain FrameLayout, which adds no layout or
 * drawing of its own.
 */
package com.ixtefen.rnrecyclerview.libraryv2.sticky2.parallax

import android.content.Context
import android.widget.FrameLayout

class ParallaxHeaderLayout(context: Context) : FrameLayout(context, null, 0) {
    var stopY = 0
    var quickReturn = true
    var speedRatio = 1f
    var headerHeight = 0
}
