/*
 * Turns RecyclerView scroll states into listener calls. Coming to rest at the very top fires
 * onScrollToTop, and the start of a drag reports the current vertical offset.
 */
package com.dalveren.react.modules.albumlist

import androidx.recyclerview.widget.RecyclerView

class AlbumListScrollListener(private val view: AlbumListView) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // canScrollVertically(-1) is false only when no content is left above.
        if (!recyclerView.canScrollVertically(-1)
            && newState == RecyclerView.SCROLL_STATE_IDLE
        ) {
            view.listener?.onScrollToTop()
        }
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            view.listener?.onScrollWillStart(recyclerView.computeVerticalScrollOffset())
        }
    }
}
