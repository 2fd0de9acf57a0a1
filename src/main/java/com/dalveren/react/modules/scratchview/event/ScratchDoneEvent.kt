/*
 * Sends onScratchDone to JavaScript for the given view tag with no payload; dispatch passes an
 * empty map to RCTEventEmitter.receiveEvent under the name from getEventName.
 */
package com.dalveren.react.modules.scratchview.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class ScratchDoneEvent(viewTag: Int) : Event<ScratchDoneEvent>(viewTag) {
    override fun getEventName(): String = "onScratchDone"

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        val viewId = viewTag
        val event = Arguments.createMap()
        rctEventEmitter.receiveEvent(viewId, eventName, event)
    }
}
