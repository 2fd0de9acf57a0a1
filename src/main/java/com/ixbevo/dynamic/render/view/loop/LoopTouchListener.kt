/*
 * Pauses auto-scroll while a finger is down or moving and restarts the full delay when the touch
 * ends or is cancelled; other actions are ignored.
 */
package com.ixbevo.dynamic.render.view.loop

import android.view.MotionEvent
import android.view.View

//处理手动滑动Loop轮播结束自动轮播的监听事件
class LoopTouchListener(val loopView: LoopView) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // 手动滑动时停止自动滚动
                loopView.autoScrollHandler.removeCallbacks(loopView.autoScrollRunnable)
                // Returning false leaves the event to the pager, so swiping still works.
                false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 松手后重新开始自动滚动
                loopView.restartAutoScroll()
                false
            }
            else -> false
        }
    }
}
