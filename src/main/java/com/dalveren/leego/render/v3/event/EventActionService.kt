package com.dalveren.leego.render.v3.event

import com.dalveren.leego.render.common.IVVCallback
import java.util.concurrent.ConcurrentHashMap

/**
 * A page's JS callbacks for node events: registered by node ref, event type and action target,
 * looked up when the event happens, and dropped with their node.
 */
class EventActionService {

    /** node ref -> "eventType#actionTarget" -> callback */
    private val delegates = ConcurrentHashMap<String, ConcurrentHashMap<String, IVVCallback>>()

    private fun actionKey(eventType: String?, actionTarget: String?): String = "$eventType#$actionTarget"

    /** Registers callBackObj for the event of the node; null removes the one registered there. */
    fun registerActionDelegate(nodeRef: String?, eventType: String?, actionTarget: String?, callBackObj: IVVCallback?) {
        val node = nodeRef ?: return
        val key = actionKey(eventType, actionTarget)
        if (callBackObj == null) {
            delegates[node]?.remove(key)
            return
        }
        delegates.getOrPut(node) { ConcurrentHashMap() }[key] = callBackObj
    }

    /**
     * The callback for the event of the node and target; one registered for the event without a
     * target answers every target.
     */
    fun getJsCallback(nodeRef: String?, eventType: String?, actionTarget: String?): IVVCallback? {
        val actions = delegates[nodeRef ?: return null] ?: return null
        return actions[actionKey(eventType, actionTarget)] ?: actions[actionKey(eventType, null)]
    }

    /** Drops every callback of the node. */
    fun clear(nodeRef: String?) {
        delegates.remove(nodeRef ?: return)
    }
}
