/*
 * Mirrors ScratchProgressEvent and emits onScratchProgressChanged with a progress double. It
 * extends the Event class and fills the map with Arguments from the other package imported here.
 * Only code within this module can construct it.
 */
package com.dalveren.react.modules.scratchview.event

import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.shopee.react.bridge.Arguments
import com.facebook.shopee.react.uimanager.events.Event

class ScratchProgressLegacyEvent internal constructor(
    viewTag: Int,
    private val progress: Float
) : Event<ScratchProgressLegacyEvent>(viewTag) {
    override fun getEventName(): String = "onScratchProgressChanged"

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        val viewId = viewTag
        val event = Arguments.createMap()
        event.putDouble("progress", progress.toDouble())
        rctEventEmitter.receiveEvent(viewId, eventName, event)
    }
}
