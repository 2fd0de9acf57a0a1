/*
 * Lays items out in four columns and lets scrollEnabled switch off vertical scrolling without
 * changing the grid.
 */
package com.dalveren.react.modules.galleryview

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

internal class ScrollableGridLayoutManager(context: Context) :
  GridLayoutManager(context, 4) {
  var scrollEnabled = true

  override fun canScrollVertically(): Boolean = scrollEnabled && super.canScrollVertically()
}
