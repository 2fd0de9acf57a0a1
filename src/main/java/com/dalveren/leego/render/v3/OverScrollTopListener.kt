/*
 * Fires the over-scroll-top callback when a drag ends at the start of the list, mirroring the
 * bottom listener. onScrolled stores dy and clears the top flag on any downward scroll. On the
 * IDLE after a drag with upward motion, the top counts as reached when the view can no longer
 * scroll up. That must hold at both this idle and the previous one before the callback runs. After
 * a zero dy, it fires when isScrollUp is true.
 */
package com.dalveren.leego.render.v3

import androidx.recyclerview.widget.RecyclerView
import com.dalveren.leego.js.core.util.HMLog

internal class OverScrollTopListener(private val dreRecyclerView: DRERecyclerView) :
    RecyclerView.OnScrollListener() {
  var scrollStateDraggingTime = -1L

  // 判断上一次state变化的时候是否是顶部，是顶部才触发OverScroll
  var isFirstItemOfLastTime: Boolean? = null

  // 记录上一次滚动的状态
  var lastDy = 0

  override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    super.onScrollStateChanged(recyclerView, newState)
    HMLog.e("DRERecyclerView", "onScrollStateChanged registerOnOverScrollTop newState:$newState")
    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
      scrollStateDraggingTime = System.currentTimeMillis()
    }

    if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollStateDraggingTime > -1L) {
      if (lastDy < 0) {

        // 不能向上滚动了
        val isFirstItem = !dreRecyclerView.mRecyclerView!!.canScrollVertically(-1)
        // The first arrival at the top only sets isFirstItemOfLastTime; a later drag that ends
        // there again fires the callback.
        if (isFirstItemOfLastTime != null && isFirstItem) {
          if (isFirstItemOfLastTime!!) {
            HMLog.e("DRERecyclerView", "onScrollStateChanged 到顶了:$isFirstItem")
            dreRecyclerView.onOverScrollTopCallback?.call()
          }
        }
        HMLog.e("DRERecyclerView", "onScrollStateChanged isFirstItem = :$isFirstItem")
        isFirstItemOfLastTime = isFirstItem
      } else if (lastDy == 0) {
        if (dreRecyclerView.mRecyclerView?.isScrollUp == true) {
          HMLog.e("DRERecyclerView", "onScrollStateChanged 到顶了, dy=0")
          dreRecyclerView.onOverScrollTopCallback?.call()
        }
      }
      scrollStateDraggingTime = -1L
    }
  }

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    super.onScrolled(recyclerView, dx, dy)
    lastDy = dy
    if (dy > 0) {
      isFirstItemOfLastTime = false
    }
    HMLog.e("DRERecyclerView", "onScrolled dy:$dy")
  }
}
