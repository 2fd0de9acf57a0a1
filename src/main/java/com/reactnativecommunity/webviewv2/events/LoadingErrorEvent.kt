/*
 * Sends its map unchanged to JavaScript as "topLoadingError" for the view tag given at
 * construction; because coalescing is disabled, queued instances are never merged and each one is
 * dispatched.
 */
package com.reactnativecommunity.webviewv2.events

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.shopee.react.uimanager.events.Event

class LoadingErrorEvent(private val mEventData: WritableMap, viewID: Int) :
    Event<LoadingErrorEvent>(viewID) {
    override fun getEventName(): String = "topLoadingError"

    override fun canCoalesce(): Boolean = false

    override fun getCoalescingKey(): Short = 0

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, eventName, mEventData)
    }
}
