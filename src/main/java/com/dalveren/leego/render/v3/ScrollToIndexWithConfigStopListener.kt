/*
 * One-shot idle listener that reads the position through a shared IntRef when scrolling stops, so
 * a caller may change the target after registering it.
 */
package com.dalveren.leego.render.v3

import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class ScrollToIndexWithConfigStopListener(private val dreRecyclerView: DRERecyclerView,
                                          private val position: Ref.IntRef)
    : RecyclerView.OnScrollListener(){
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE){
            // element is read at idle time, not when the listener is built.
            dreRecyclerView.scrollToIndexWithConfigCallback?.call(position.element)
            dreRecyclerView.mRecyclerView?.removeOnScrollListener(this)
        }
    }
}
