/*
 * Holds at most one RecyclerView scroll listener: a new registration replaces the old one, and
 * onDestroy clears it.
 */
package com.dalveren.leego.render.common

/**
 * 感知、改变DRE生命周期时做一些状态上的处理
 */
class DreViewStateHooker {
    var recyclerViewScrollStateHooker: IRecyclerViewScrollListener? = null

    /**
     * 监听 RecyclerView 的滑动状态
     */
    fun listenRecyclerViewScrollState(listener: IRecyclerViewScrollListener) {
        recyclerViewScrollStateHooker = listener
    }

    fun onDestroy() {
        recyclerViewScrollStateHooker = null
    }
}
