package com.dalveren.leego.render.common

/**
 * Told when a list node of a page changes its scroll state (RecyclerView.SCROLL_STATE_*); set
 * through DreViewStateHooker.listenRecyclerViewScrollState.
 */
interface IRecyclerViewScrollListener {

    /** [pageKey] of the page and [nodeRef] of the list node, "" when they have none. */
    fun onScrollStateChanged(pageKey: String, nodeRef: String, newState: Int)
}
