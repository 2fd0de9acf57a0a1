/*
 * Delivers its map unchanged to JavaScript as "topLoadingFinish" for the view tag given at
 * construction; coalescing is disabled, so queued instances are never merged and every one is
 * dispatched.
 */
package com.reactnativecommunity.webviewv2.events

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.shopee.react.uimanager.events.Event

class LoadingFinishEvent(private val mEventData: WritableMap, viewID: Int) :
    Event<LoadingFinishEvent>(viewID) {
    override fun getEventName(): String = "topLoadingFinish"

    override fun canCoalesce(): Boolean = false

    override fun getCoalescingKey(): Short = 0

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, eventName, mEventData)
    }
}
