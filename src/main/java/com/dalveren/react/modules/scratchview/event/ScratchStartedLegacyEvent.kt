/*
 * Sends the same empty onScratchStarted event as ScratchStartedEvent. It is built on the Event and
 * Arguments classes from the other package imported here and dispatched through the standard
 * RCTEventEmitter.
 */
package com.dalveren.react.modules.scratchview.event

import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.shopee.react.bridge.Arguments
import com.facebook.shopee.react.uimanager.events.Event

class ScratchStartedLegacyEvent constructor(viewId: Int) : Event<ScratchStartedLegacyEvent>(viewId) {
    override fun getEventName(): String = "onScratchStarted"

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        val viewId = viewTag
        val event = Arguments.createMap()
        rctEventEmitter.receiveEvent(viewId, eventName, event)
    }
}
