/*
 * Sends the vertical scroll offset, as offsetTop, to onOnScrollEndCallback each time scrolling
 * settles from a non-idle state to IDLE.
 */
package com.dalveren.leego.render.v3

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject

internal class ScrollEndListener(private val dreRecyclerView: DRERecyclerView) :
    RecyclerView.OnScrollListener() {

  /**
   * Starts at 0, the IDLE value, so an initial IDLE report is not treated as a scroll end.
   */
  var lastState = 0

  override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    if (lastState != RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
      // 停止滚动
      val currentOffset = dreRecyclerView.mRecyclerView?.computeVerticalScrollOffset()
      currentOffset?.let {
        val params: MutableMap<String, Any> = JSONObject()
        params["offsetTop"] = it
        dreRecyclerView.onOnScrollEndCallback?.call(params)
      }
    }
    lastState = newState
  }
}
