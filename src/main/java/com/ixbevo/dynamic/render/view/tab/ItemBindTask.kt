/*
 * Runnable posted by the adapter to bind a page later; it binds only if the position still exists
 * in the list and the page is not yet bound.
 */
package com.ixbevo.dynamic.render.view.tab

import com.ixbevo.dynamic.render.view.YogaHostLayout

class ItemBindTask(
    private val adapter: AutoHeightPagerAdapter,
    private val position: Int,
    private val itemRoot: YogaHostLayout
) : Runnable {
    override fun run() {
        if (adapter.dataList.size > position && !adapter.canHandle(itemRoot)) adapter.bindItemData(
            itemRoot,
            adapter.dataList[position],
            position
        )
    }
}
