package com.dalveren.leego.renderv3.vaf.framework.itemcard.event

import com.dalveren.leego.render.v3.event.EventActionService
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext

/**
 * The page's root node of an item card context: the node ("root") under which the host's item
 * card event callbacks are registered (ItemCardVafContext.registerItemCardEventCallback). On
 * [destroy] it drops them, so no callback outlives its context.
 */
class ItemCardEventDelegateView(private val context: ItemCardVafContext) {

    fun destroy() {
        context.getService(EventActionService::class.java)?.clear(NODE_REF)
    }

    companion object {
        const val NODE_REF = "root"
    }
}
