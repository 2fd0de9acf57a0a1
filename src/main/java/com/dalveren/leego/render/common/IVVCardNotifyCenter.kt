package com.dalveren.leego.render.common

import com.alibaba.fastjson.JSONObject

/**
 * Card-level named events on top of a page's notify center: a card registers a handler under an
 * event name and its card id, and an event reaches the handler of the card its data names.
 */
interface IVVCardNotifyCenter {

    /**
     * A card's handler of page events.
     */
    interface ICardEventHandler {

        /** Handles the event; cardId and param are null for an event sent to every card. */
        fun handleCardEvent(eventName: String, cardId: String?, param: JSONObject?)

        /** The id of the card an event's data is for, or null when it names none. */
        fun getCardIdFromParam(param: JSONObject): String?
    }

    fun registerEvent(eventName: String, cid: String, handler: ICardEventHandler)

    fun unregisterEvent(eventName: String, cid: String)
}
