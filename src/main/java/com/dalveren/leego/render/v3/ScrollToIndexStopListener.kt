/*
 * One-shot listener: when scrolling goes idle it passes the target position to the scroll-to-index
 * callback, then unregisters itself so later scrolls stay silent.
 */
package com.dalveren.leego.render.v3

import androidx.recyclerview.widget.RecyclerView

class ScrollToIndexStopListener(private val dreRecyclerView: DRERecyclerView,
                                private val position: Int)
    : RecyclerView.OnScrollListener(){
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE){
            dreRecyclerView.scrollToIndexCallback?.call(position)
            dreRecyclerView.mRecyclerView?.removeOnScrollListener(this)
        }
    }
}
