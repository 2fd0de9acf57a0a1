/*
 * Reports the end of a scroll-to request to the recycler view's finish callback once, then resets
 * that view's scroll-related state.
 */
package com.dalveren.leego.render.v3

import com.alibaba.fastjson.JSONObject

class ScrollToFinishStopListener(
    private val dreRecyclerView: DRERecyclerView
) : IDRERecycleScrollStopped {

    override fun onScrollStopped(isInterrupted: Boolean) {
        // hasGetScrollResult stops a second report if a stop fires again for the same scroll.
        if (!dreRecyclerView.hasGetScrollResult) {
            dreRecyclerView.hasGetScrollResult = true
            val resultJson = JSONObject()
            // Only the vertical offset is measured; x is always reported as 0.
            resultJson.put("x", 0)
            resultJson.put("y", dreRecyclerView.mRecyclerView!!.computeVerticalScrollOffset())
            resultJson.put("isInterrupted", isInterrupted)
            dreRecyclerView.scrollToFinishCallback?.call(resultJson)
            dreRecyclerView.triggerScrollToFinishCallBack = false
        }
        // These resets run even when the result was already reported, so the pager snap and the
        // touch-stop hook are always released.
        dreRecyclerView.ignorePagerSnap = false
        dreRecyclerView.mRecyclerView!!.idreRecycleScrollStoppedByTouch = null
    }
}
