/*
 * Emits an empty onScratchStarted event for the tag passed as viewId; dispatch reads the tag back
 * through viewTag and sends an empty map through RCTEventEmitter.
 */
package com.dalveren.react.modules.scratchview.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class ScratchStartedEvent(viewId: Int) : Event<ScratchStartedEvent>(viewId) {
    override fun getEventName(): String = "onScratchStarted"

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        val viewId = viewTag
        val event = Arguments.createMap()
        rctEventEmitter.receiveEvent(viewId, eventName, event)
    }
}
