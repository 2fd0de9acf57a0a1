/*
 * Reports the card index of the topmost visible item to topVisibleIndexChangeCallback whenever
 * that item position changes during scrolling. onScrollStateChanged decides whether zero-dy scroll
 * events are handled. onScrolled reads the first visible position from the LinearLayoutManager.
 * When both layout distances are non-zero, it can move to the next item: this happens if the top
 * item's hidden height exceeds layoutVisibleDistance and the next item shows more than
 * layoutBottomVisibleDistance between its top edge and the list's bottom. Each cell's view is
 * looked up through VafContext by the identity hash of that cell's extras.
 */
package com.dalveren.leego.render.v3

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.leego.renderv3.core.adapter.GroupBasicAdapter
import com.dalveren.leego.renderv3.dataparser.concrete.PojoGroupBasicAdapter
import com.dalveren.leego.renderv3.structure.BaseCell
import com.dalveren.leego.renderv3.vaf.framework.VafContext

class TopVisibleIndexChangeListener(private val dreRecyclerView: DRERecyclerView) :
    RecyclerView.OnScrollListener() {
  private var lastFirstVisibleItemPosition = -1
  private var lastState = 0
  /**
   * False only right after scrolling settles to IDLE, so zero-dy events are skipped then; any
   * other state change enables them again.
   */
  private var canTopVisibleIndexCallback = false

  override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    super.onScrollStateChanged(recyclerView, newState)
    if (lastState != RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
      canTopVisibleIndexCallback = false
    } else {
      canTopVisibleIndexCallback = true
    }
    lastState = newState
  }

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    super.onScrolled(recyclerView, dx, dy)
    // Layout passes report dy 0, so these are handled unless scrolling has just stopped.
    if (dy == 0 && !canTopVisibleIndexCallback) {
      return
    }
    val layoutManager = recyclerView.layoutManager
    val adapter = recyclerView.adapter
    var pojoGroupBasicAdapter: GroupBasicAdapter? = null
    if (adapter is PojoGroupBasicAdapter) {
      pojoGroupBasicAdapter = adapter
    }
    if (layoutManager is LinearLayoutManager) {
      var firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
      if (dreRecyclerView.layoutVisibleDistance != 0 && dreRecyclerView.layoutBottomVisibleDistance != 0) {
        val cellInfo = pojoGroupBasicAdapter?.getItemByPosition(
            firstVisibleItemPosition) as BaseCell?
        val globalId = System.identityHashCode(cellInfo?.extras)
        val vafContext =
            dreRecyclerView.model.engine?.getService(VafContext::class.java) as VafContext?
        val bindViewBase = vafContext?.taskManager?.getBindViewBase(globalId)
        val lastComMeasuredHeight = bindViewBase?.comMeasuredHeight ?: 0
        val lastItemSubView = bindViewBase?.nativeView
        val globalVisibleRect = Rect()
        lastItemSubView?.getGlobalVisibleRect(globalVisibleRect)
        val lastItemXy = intArrayOf(0, 0)
        lastItemSubView?.getLocationOnScreen(lastItemXy)
        // 最顶部Item的高度 大于 设置的顶部预留距离
        val lastVisibleIndex = lastComMeasuredHeight - globalVisibleRect.height()
        // lastVisibleIndex is the top item's hidden height; for example, measured 300 minus 120
        // visible gives 180, which passes a distance of 100. With no bound view, the measured
        // height is 0.
        if (lastItemSubView?.isAttachedToWindow == true && lastVisibleIndex > dreRecyclerView.layoutVisibleDistance) {
          // 1.添加底部距离预留判断
          val nextCellInfo =
              pojoGroupBasicAdapter?.getItemByPosition(firstVisibleItemPosition + 1) as BaseCell?
          if (nextCellInfo != null) {
            val nextGlobalId = System.identityHashCode(nextCellInfo.extras)
            val nextVafContext =
                dreRecyclerView.model.engine?.getService(VafContext::class.java) as VafContext?
            val nextBindViewBase = nextVafContext?.taskManager?.getBindViewBase(nextGlobalId)
            val nextLastComMeasuredHeight = nextBindViewBase?.comMeasuredHeight ?: 0
            val nextLastItemSubView = nextBindViewBase?.nativeView
            val nextLastItemXy = intArrayOf(0, 0)
            nextLastItemSubView?.getLocationOnScreen(nextLastItemXy)
            val parentLayoutXY = intArrayOf(0, 0)
            recyclerView.getLocationOnScreen(parentLayoutXY)
            // Space from the next item's top edge to the list's bottom; for example, a list height
            // of 1000 with the item top 700 px below the list's top leaves 300.
            val nextLastVisibleIndex =
                recyclerView.height - (nextLastItemXy[1] - parentLayoutXY[1])
            if (nextLastItemSubView?.isAttachedToWindow == true && nextLastVisibleIndex > dreRecyclerView.layoutBottomVisibleDistance) {
              // 非顶部Item底部超出预留距离才向下取整
              firstVisibleItemPosition++
            }
          }
        }
      }
      // Only changes are reported; lastFirstVisibleItemPosition starts at -1, so the first real
      // position is sent.
      if (firstVisibleItemPosition != lastFirstVisibleItemPosition) {
        lastFirstVisibleItemPosition = firstVisibleItemPosition
        val cardIdx =
            pojoGroupBasicAdapter?.findCardIdxFor(
                firstVisibleItemPosition
            )
        dreRecyclerView.topVisibleIndexChangeCallback?.call(cardIdx)
      }
    }
  }
}
