/*
 * Reports scratch progress to JavaScript as onScratchProgressChanged, carrying a single progress
 * field. The Float is widened to Double at dispatch because the map is filled with putDouble. The
 * constructor is internal, so only this module can create the event.
 */
package com.dalveren.react.modules.scratchview.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class ScratchProgressEvent internal constructor(
    viewTag: Int,
    private val progress: Float
) : Event<ScratchProgressEvent>(viewTag) {
    override fun getEventName(): String = "onScratchProgressChanged"

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        val viewId = viewTag
        val event = Arguments.createMap()
        event.putDouble("progress", progress.toDouble())
        rctEventEmitter.receiveEvent(viewId, eventName, event)
    }
}
