/*
 * Passes its map unchanged to JavaScript as "topLoadingStart" for the view tag given at
 * construction; with coalescing disabled, queued instances are never merged, so each one is
 * dispatched.
 */
package com.reactnativecommunity.webviewv2.events

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.shopee.react.uimanager.events.Event

class LoadingStartEvent(private val mEventData: WritableMap, viewID: Int) :
    Event<LoadingStartEvent>(viewID) {
    override fun getEventName(): String = "topLoadingStart"

    override fun canCoalesce(): Boolean = false

    override fun getCoalescingKey(): Short = 0

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, eventName, mEventData)
    }
}
