/*
 * FrameLayout carrying mutable parallax settings: quick return on, ratio 1, height and stop 0.
 */
package com.ixtefen.rnrecyclerview.library.sticky2.parallax

import android.content.Context
import android.widget.FrameLayout

class StickyParallaxHeader(context: Context) : FrameLayout(context, null, 0) {
  var quickReturn = true
  var speedRatio = 1f
  var headerHeight = 0
  var stopY = 0
}
