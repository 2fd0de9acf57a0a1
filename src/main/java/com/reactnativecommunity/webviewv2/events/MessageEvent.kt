/*
 * Forwards its map unchanged to JavaScript as "topMessage" for the view tag given at construction;
 * coalescing is disabled, so queued messages are never merged and each is dispatched.
 */
package com.reactnativecommunity.webviewv2.events

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.shopee.react.uimanager.events.Event

class MessageEvent(private val mEventData: WritableMap, viewID: Int) :
    Event<MessageEvent>(viewID) {
    override fun getEventName(): String = "topMessage"

    override fun canCoalesce(): Boolean = false

    override fun getCoalescingKey(): Short = 0

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, eventName, mEventData)
    }
}
