/*
 * Fans page-level notify events out to card handlers keyed by card id. For each event name it
 * registers one callback on the page notify center and keeps it alongside a card-id-to-handler
 * map. Unregistering the last card of an event removes that page listener, and destroy removes
 * every listener it registered.
 */
package com.dalveren.leego.context.service

import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.render.common.IVVCardNotifyCenter
import com.dalveren.leego.render.common.VVNotifyCenter

class VVCardNotifyCenterImpl(val vvPageNotifyCenter: VVNotifyCenterImpl) : IVVCardNotifyCenter {

    private val pageCardEventMap = LinkedHashMap<String, MutableMap<String, IVVCardNotifyCenter.ICardEventHandler>>()
    /**
     * Holds the page callback for each event so it can be removed later.
     */
    private var pageEventMap = mutableMapOf<String, VVNotifyCenter.IVVNotifyCallback>()

    fun destroy() {
        for ((eventName, eventCallback) in pageEventMap) {
            vvPageNotifyCenter.removeEventListener(eventName, eventCallback)
        }

        pageCardEventMap.clear()
        pageEventMap.clear()
    }

    override fun registerEvent(
        eventName: String,
        cid: String,
        handler: IVVCardNotifyCenter.ICardEventHandler
    ) {
        // The page listener and card map are created only the first time an event name is
        // registered.
        var cardEventMap = pageCardEventMap[eventName]
        if (cardEventMap == null) {
            val newCardEventMap = LinkedHashMap<String, IVVCardNotifyCenter.ICardEventHandler>()
            val eventCallback = object : VVNotifyCenter.IVVNotifyCallback{
                override fun onNotify(notifyId: Long, param: JSONObject?) {
                    if (param != null) {
                        // The card id is read using the handler from the first registration for
                        // this event, and that same handler is used for every card of the event.
                        val cardId = handler.getCardIdFromParam(param)
                        if (cardId != null) {
                            val cardHandler = newCardEventMap[cardId]
                            // Events whose id matches no registered card are dropped.
                            cardHandler?.handleCardEvent(
                                eventName,
                                cardId,
                                param
                            )
                        }
                    } else {
                        // A notification with no param is broadcast to every card, with a null id
                        // and param.
                        for (handler in newCardEventMap.values) {
                            handler.handleCardEvent(eventName, null, null)
                        }
                    }
                }
            }
            vvPageNotifyCenter.addEventListener(eventName, eventCallback)
            pageEventMap[eventName] = eventCallback
            pageCardEventMap[eventName] = newCardEventMap
            cardEventMap = newCardEventMap
        }
        // Registering the same cid again replaces its previous handler.
        cardEventMap[cid] = handler
    }

    override fun unregisterEvent(eventName: String, cid: String) {
        val cardEventMap = pageCardEventMap[eventName] ?: return
        cardEventMap.remove(cid)
        if (cardEventMap.isEmpty()) {
            pageCardEventMap.remove(eventName)
            pageEventMap.remove(eventName)?.let {
                vvPageNotifyCenter.removeEventListener(eventName, it)
            }
        }
    }
}
