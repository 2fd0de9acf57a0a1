/*
 * Fires the owner's over-scroll-bottom callback when a drag ends at the end of the list.
 * onScrolled records the latest dy and clears the bottom flag on any upward scroll.
 * onScrollStateChanged acts only on the IDLE that follows a DRAGGING state. After downward motion,
 * it fires only if the last item was visible at the previous idle and is still visible now, so the
 * first arrival at the bottom only arms the flag. After a zero dy, it fires when isScrollUp is
 * false.
 */
package com.dalveren.leego.render.v3

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.leego.js.core.util.HMLog

internal class OverScrollBottomListener(private val dreRecyclerView: DRERecyclerView) :
    RecyclerView.OnScrollListener() {
  /**
   * -1 means no drag since the last handled idle; it is set on DRAGGING and reset after IDLE is
   * handled.
   */
  var scrollStateDraggingTime = -1L

  // 判断上一次state变化的时候是否是底部，是底部才触发OverScroll
  var isLastItemOfLastTime: Boolean? = null

  // 记录上一次滚动的状态
  var lastDy = 0

  override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    super.onScrollStateChanged(recyclerView, newState)
    HMLog.e("DRERecyclerView", "onScrollStateChanged registerOnOverScrollBottom newState:$newState")
    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
      scrollStateDraggingTime = System.currentTimeMillis()
    }
    if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollStateDraggingTime > -1L) {
      HMLog.e("DRERecyclerView", "onScrollStateChanged lastDy:$lastDy")
      if (lastDy > 0) {
        val lastChild: View? =
            recyclerView.layoutManager?.getChildAt(recyclerView.layoutManager!!.childCount - 1)
        val lastChildIndex: Int =
            if (lastChild != null) recyclerView.layoutManager!!.getPosition(lastChild) else -1
        // Bottom means the last laid-out child's adapter position is at least itemCount - 1; for
        // example, position 9 of 10 items counts as bottom.
        val isLastItem = lastChildIndex >= (recyclerView.layoutManager?.itemCount?.minus(1) ?: 0)
        if (isLastItemOfLastTime != null && isLastItem) {
          if (isLastItemOfLastTime!!) {
            HMLog.e("DRERecyclerView", "onScrollStateChanged 到底了:$isLastItem")
            dreRecyclerView.onOverScrollBottomCallback?.call()
          }
        }
        HMLog.e("DRERecyclerView", "onScrollStateChanged isLastItem = :$isLastItem")
        // Null until the first downward idle, so the first check can only arm the flag and never
        // fires.
        isLastItemOfLastTime = isLastItem
      } else if (lastDy == 0) {
        if (dreRecyclerView.mRecyclerView?.isScrollUp == false) {
          HMLog.e("DRERecyclerView", "onScrollStateChanged 到底了, dy=0")
          dreRecyclerView.onOverScrollBottomCallback?.call()
        }
      }
      scrollStateDraggingTime = -1L
    }
  }

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    super.onScrolled(recyclerView, dx, dy)
    lastDy = dy
    if (dy < 0) {
      isLastItemOfLastTime = false
    }
    HMLog.e("DRERecyclerView", "onScrolled dy:$dy")
  }
}
