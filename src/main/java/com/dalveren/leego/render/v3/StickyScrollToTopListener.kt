/*
 * One-shot listener that reports success with "1" to the invoker callback when scrolling goes
 * idle, then removes itself; with a null callback it still removes itself.
 */
package com.dalveren.leego.render.v3

import androidx.recyclerview.widget.RecyclerView

class StickyScrollToTopListener(private val callback: IInvokerCallBack?,
                                private val dreRecyclerView: DRERecyclerView): RecyclerView.OnScrollListener(){

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            callback?.onInvokeSuccess("1")
            dreRecyclerView.mRecyclerView?.removeOnScrollListener(this)
        }
    }
}
