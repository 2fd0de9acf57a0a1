/*
 * Reports pager-snap scroll stops to script code. ignoreSnapScroll lets the snap helper skip
 * snapping while ignorePagerSnap is set, but only when scrollToEnableToggle is on. For non-idle
 * states with a LinearLayoutManager, onScrollStop pairs each visible adapter position with its
 * model key. It then passes that list, the item count and the state to pagingActionCallback.
 */
package com.dalveren.leego.render.v3

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.js.core.util.DRERuntimeException

class PagingActionListener(private val dreRecyclerView: DRERecyclerView) :
    PagerSnapStartHelper.SnapListener {
  override fun ignoreSnapScroll(): Boolean {
    return if (dreRecyclerView.scrollToEnableToggle) {
      dreRecyclerView.ignorePagerSnap
    } else {
      false
    }
  }

  override fun onSnap(position: Int) {
  }

  override fun onScrollStop(state: Int) {
    if (state == RecyclerView.SCROLL_STATE_IDLE) {
      return
    }

    val layoutManager = dreRecyclerView.mRecyclerView!!.layoutManager
    if (layoutManager is LinearLayoutManager) {
      val fl = layoutManager.findFirstVisibleItemPosition()
      val fe = layoutManager.findLastVisibleItemPosition()
      // An inverted range would give a negative array size below.
      if (fl > fe) {
        return
      }
      val widthForChildrenVisible = fe - fl + 1
      val result = arrayOfNulls<Int>(widthForChildrenVisible)
      try {
        for (i in 0 until widthForChildrenVisible) {
          result[i] = fl + i
        }
        val faList = JSONArray()
        val taList = dreRecyclerView.model.getKeyValues(fl, fe)
        // If the model returns a different number of keys, an empty list is passed instead; for
        // example, positions 3 to 5 need exactly 3 keys.
        if (widthForChildrenVisible == taList.size) {
          for (i in 0 until widthForChildrenVisible) {
            val map: MutableMap<String, Any?> = JSONObject()
            map["index"] = result[i]
            map["dreKey"] = taList[i]
            faList.add(map)
          }
        }
        dreRecyclerView.pagingActionCallback?.call(faList, layoutManager.itemCount, state)
      } catch (throwable: Throwable) {
        ExceptionReporter.report(DRERuntimeException("onScrollStop throwable", throwable))
      }
    }
  }
}
