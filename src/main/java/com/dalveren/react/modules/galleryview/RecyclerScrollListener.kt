/*
 * Forwards two scroll cues to GalleryView.listener: reaching the top once scrolling goes idle, and
 * the start of a drag together with the vertical offset at that moment.
 */
package com.dalveren.react.modules.galleryview

import androidx.recyclerview.widget.RecyclerView

internal class RecyclerScrollListener(private val galleryView: GalleryView) : RecyclerView.OnScrollListener() {
  override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    if (!recyclerView.canScrollVertically(-1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
      galleryView.listener?.onScrollToTop()
    }

    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
      galleryView.listener?.onScrollWillStart(recyclerView.computeVerticalScrollOffset())
    }
  }
}
